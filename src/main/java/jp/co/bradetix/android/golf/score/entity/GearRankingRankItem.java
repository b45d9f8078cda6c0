/*
 * Holds one gear ranking entry: its rank, its previous rank, and the product's image path, maker,
 * name and detail URL. Each value is read and written through plain getters and setters with no
 * checks.
 */
package jp.co.bradetix.android.golf.score.entity;

/**
 * ギアランキング取得時に使用するItemクラス
 *
 */


public class GearRankingRankItem {

	/** ランク順位 */
	private int rank;
	/** 前回の順位 */
	private int rankStatus;
	/** 商品画像パス */
	private String imageUrl;
	/** メーカー名 */
	private String makerName;
	/** 商品名 */
	private String productName;
	/** ランキング詳細へのURL */
	private String productUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getMakerName() {
		return makerName;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductUrl() {
		return productUrl;
	}

	/**
	 * Returns 0 until setRank is called, because the field is an int left unset.
	 */
	public int getRank() {
		return rank;
	}

	public int getRankStatus() {
		return rankStatus;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Stores the value as given, with no range check and no comparison against rank.
	 */
	public void setRankStatus(int rankStatus) {
		this.rankStatus = rankStatus;
	}

}
