/*
 * Shows every group-buy product of a seller in one list. It takes the product list and a hotel
 * flag from the intent extras and places a FrgSellerSaleList in the frame. Back closes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.fragment.FrgSellerSaleList;

import java.util.List;

public class AtySellerAllSale extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_seller_all_sale);

        initTitle();

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        @SuppressWarnings("unchecked")
        List<Product> srcList = (List<Product>) intent.getSerializableExtra("toSellerAllSaleList");
        // Defaults to false when the extra is absent.
        boolean isHotelSeller = intent.getBooleanExtra("toSellerAllSaleListIsHotel", false);
        if (srcList != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            FrgSellerSaleList frgSellerSaleList = new FrgSellerSaleList(srcList, true, isHotelSeller);
            transaction.replace(R.id.flyt_seller_all_sale, frgSellerSaleList);
            transaction.commit();
        }

    }

    private void initTitle() {
        super.setTitle("所有团购");
        super.setRightButton("");
        super.setLeftButton(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left:
            finish();
            break;

        default:
            break;
        }
    }
}
