/*
 * Invite screen with six share icons. Each tap initializes ShareSDK and reads the text, title and
 * link from the static ShareInfoBean.shareInfo. It then builds ShareParams for the tapped platform
 * and calls share on that platform. initView points shareInfo at ShareInfoBean.INVITE, and onClick
 * reads that static value at tap time, so whatever it holds when a button is tapped is what gets
 * shared. The back label finishes the activity.
 */
package cn.com.raltetro.jjh.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;
import cn.com.raltetro.jjh.bean.ShareInfoBean;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 邀请好友：去分享
 * 
 */
public class More_invite extends BaseActivity implements View.OnClickListener {

    TextView left;
    private ImageView btnNote;
    private ImageView btnQQ;
    private ImageView btnQZone;
    private ImageView btnSinaWeibo;
    private ImageView btnWechat;
    private ImageView btnWechatMoments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_invite);
        setSearchVisibility(false);
        setTitleVisibility(true);
        this.initView();
    }

    protected void initView() {
        left = (TextView) findViewById(R.id.left);
        left.setOnClickListener(this);
        btnNote = (ImageView) findViewById(R.id.note);
        btnQQ = (ImageView) findViewById(R.id.qq);
        btnQZone = (ImageView) findViewById(R.id.QZone);
        btnSinaWeibo = (ImageView) findViewById(R.id.sinaWeibo);
        btnWechat = (ImageView) findViewById(R.id.wechat);
        btnWechatMoments = (ImageView) findViewById(R.id.wechatMoments);
        // All six icons route to the one onClick, which picks the platform by view id.
        btnNote.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnQZone.setOnClickListener(this);
        btnSinaWeibo.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        btnWechatMoments.setOnClickListener(this);
        setTitle("邀请好友使用今聚惠");
        // Sets the shared static content that onClick reads. This runs in onCreate, so it is in
        // place before any tap can happen.
        ShareInfoBean.shareInfo = ShareInfoBean.INVITE;
        setLeftText("返回");
        setRightButton("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs on every tap, including the back label, and comes before any getPlatform call in
        // the switch.
        ShareSDK.initSDK(this);
        // Read before the switch, so even a back tap reads shareInfo; shareInfo must be non-null
        // here.
        String text = ShareInfoBean.shareInfo.getText();
        String title = ShareInfoBean.shareInfo.getTitle();
        String titleUrl = ShareInfoBean.shareInfo.getTitleUrl();
        // Each platform case assigns plat; the back case leaves it null and never uses it.
        Platform plat = null;
        switch (id) {
        case R.id.left:
            this.finish();
            break;
        case R.id.qq:
            // QQ, WeChat, QZone and text message all get the same text, title and link; only the
            // params class and the platform name differ.
            QQ.ShareParams spQQ = new QQ.ShareParams();
            spQQ.setText(text);
            spQQ.setTitle(title);
            spQQ.setTitleUrl(titleUrl);
            plat = ShareSDK.getPlatform(QQ.NAME);
            plat.share(spQQ);
            break;
        case R.id.wechat:
            Wechat.ShareParams spWechat = new Wechat.ShareParams();
            spWechat.setText(text);
            spWechat.setTitle(title);
            spWechat.setTitleUrl(titleUrl);
            plat = ShareSDK.getPlatform(Wechat.NAME);
            plat.share(spWechat);
            break;
        case R.id.wechatMoments:
            WechatMoments.ShareParams spWechatMoments = new WechatMoments.ShareParams();
            spWechatMoments.setText(text);
            spWechatMoments.setTitle(title);
            spWechatMoments.setTitleUrl(titleUrl);
            // Only the Moments share attaches an image, decoded from R.drawable.icon on each tap.
            spWechatMoments.setImageData(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon));
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
            plat.share(spWechatMoments);
            break;
        case R.id.note:
            ShortMessage.ShareParams spMsg = new ShortMessage.ShareParams();
            // The text message prefixes "今聚惠 " to the shared text, so a text of "T" is sent as
            // "今聚惠 T".
            spMsg.setText("今聚惠 " + text);
            spMsg.setTitle(title);
            spMsg.setTitleUrl(titleUrl);
            plat = ShareSDK.getPlatform(ShortMessage.NAME);
            plat.share(spMsg);
            break;
        case R.id.sinaWeibo:
            SinaWeibo.ShareParams spSina = new SinaWeibo.ShareParams();
            // Sina Weibo receives only the text; no title or link is set.
            spSina.setText(text);
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            plat.share(spSina);
            break;
        case R.id.QZone:
            QZone.ShareParams spQZone = new QZone.ShareParams();
            spQZone.setText(text);
            spQZone.setTitle(title);
            spQZone.setTitleUrl(titleUrl);
            plat = ShareSDK.getPlatform(QZone.NAME);
            plat.share(spQZone);
            break;
        }
    }
}
