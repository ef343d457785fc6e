/*
 * Pairs one Product with its Seller for a detail screen. Both fields start null and are filled
 * either by the two-argument constructor or by the setters.
 */
package cn.com.raltetro.jjh.bean;

/**
 * 商品详情，包含商品与商户信息
 */
public class ProductDetailBean {
	//保存从server请求得到信息中，关于Product属性
	private Product product = null;
	//保存从server请求得到信息中，关于Seller属性
	private Seller sellerInfo = null;
	public ProductDetailBean() {
		super();
	}
	public ProductDetailBean( Product product,Seller sellerInfo) {
		super();
		this.product = product;
		this.sellerInfo = sellerInfo;
	}
	
	public Seller getSellerInfo() {
		return sellerInfo;
	}
	public void setSellerInfo(Seller sellerInfo) {
		this.sellerInfo = sellerInfo;
	}
	
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product foodListBean) {
		this.product = foodListBean;
	}	
}
