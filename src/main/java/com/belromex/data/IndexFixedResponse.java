/*
 * Wraps the home page's fixed-part response. Its payload arrives as a JSON string in data, and
 * getIndexFixed turns it into an IndexFixed through GsonUtil. IndexFixed holds an update time and
 * a list of TopPart entries. Each TopPart combines Lunbo items, an AdBanner, Ball items, a
 * HongBao, a OneTwoBlock of three Blocks and a TanKuang. Block extends Ball, which extends Lunbo,
 * so every Block also has title, pic, type and id. Several getters replace null with a default,
 * and getColor also rewrites the stored value.
 */
package com.belromex.data;

import android.text.TextUtils;

import com.belromex.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexFixedResponse {
	private String data;
	private boolean success;

	public String getData() {
		return data;
	}

	/**
	 * Parses data again on every call and caches nothing here, so keeping the returned object
	 * avoids repeated parsing.
	 */
	public IndexFixed getIndexFixed() {
		return GsonUtil.parseJsonWithGson(data, IndexFixed.class);
	}


	public boolean isSuccess() {
		return success;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}



	/**
	 * Static, so it can be created without an enclosing IndexFixedResponse instance; every nested
	 * class here is static.
	 */
	public static class IndexFixed {
		private List<TopPart> topPart;

		private long updateTime;

		public List<TopPart> getTopPart() {
			// A missing topPart gives a new empty list that is not stored, so adding to it changes
			// nothing in this object.
			return topPart == null ? new ArrayList<>() : topPart;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setTopPart(List<TopPart> topPart) {
			this.topPart = topPart;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
	}

	public static class TopPart {
		private List<Lunbo> lunboList;
		private AdBanner adBanner;
		private List<Ball> tenBall;
		private HongBao hongbao;
		private OneTwoBlock oneTwoBlock;
		private TanKuang tankuang;

		public AdBanner getAdBanner() {
			return adBanner;
		}

		public HongBao getHongbao() {
			return hongbao;
		}

		public List<Lunbo> getLunboList() {
			return lunboList;
		}

		public OneTwoBlock getOneTwoBlock() {
			return oneTwoBlock;
		}

		public TanKuang getTankuang() {
			return tankuang;
		}

		public List<Ball> getTenBall() {
			return tenBall;
		}

		public void setAdBanner(AdBanner adBanner) {
			this.adBanner = adBanner;
		}

		public void setHongbao(HongBao hongbao) {
			this.hongbao = hongbao;
		}

		public void setLunboList(List<Lunbo> lunboList) {
			this.lunboList = lunboList;
		}

		public void setOneTwoBlock(OneTwoBlock oneTwoBlock) {
			this.oneTwoBlock = oneTwoBlock;
		}

		public void setTankuang(TanKuang tankuang) {
			this.tankuang = tankuang;
		}

		public void setTenBall(List<Ball> tenBall) {
			this.tenBall = tenBall;
		}
	}

	public static class TanKuang {
		private String id;
		private String pic;
		/**
		 * times is kept as a string; no numeric parsing happens here.
		 */
		private String times;
		private String type;

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}

		public String getTimes() {
			return times;
		}

		public String getType() {
			return type;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setTimes(String times) {
			this.times = times;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	public static class HongBao {
		private String type;
		private String pic;
		private boolean display;
		private String redBagUUID;

		public String getPic() {
			return pic;
		}

		public String getRedBagUUID() {
			return redBagUUID;
		}

		public String getType() {
			// A missing type reads as "", so calling equals on the result cannot throw.
			return type == null ? "" : type;
		}

		public boolean isDisplay() {
			return display;
		}

		public void setDisplay(boolean display) {
			this.display = display;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setRedBagUUID(String redBagUUID) {
			this.redBagUUID = redBagUUID;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	public static class OneTwoBlock {

		private Block first;
		private Block second;
		private Block third;

		public Block getFirst() {
			return first;
		}

		public Block getSecond() {
			return second;
		}

		public Block getThird() {
			return third;
		}

		public void setFirst(Block first) {
			this.first = first;
		}

		public void setSecond(Block second) {
			this.second = second;
		}

		public void setThird(Block third) {
			this.third = third;
		}
	}

	public static class Block extends Ball {
		private String subTitle;
		private String thirdTitle;
		private String color;

		public String getColor() {
			// Example: null or "" becomes "#C3A6E4", "FF0000" becomes "#FF0000", and "#123456" is
			// kept. The result is written back to the field, so the stored color and later calls
			// return the normalized value.
			if (TextUtils.isEmpty(color)) {
				color = "#C3A6E4";
			}
			if (!color.startsWith("#")) {
				color = "#" + color;
			}
			return color;
		}

		public String getSubTitle() {
			return subTitle == null ? "" : subTitle;
		}

		public String getThirdTitle() {
			return thirdTitle;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public void setThirdTitle(String thirdTitle) {
			this.thirdTitle = thirdTitle;
		}
	}

	/**
	 * Adds no members to Lunbo, so a Ball carries exactly title, pic, type and id.
	 */
	public static class Ball extends Lunbo {
	}

	public static class Lunbo {
		/**
		 * title is public, so it can be read directly and may then be null; getTitle returns "" in
		 * that case.
		 */
		public String title;
		private String pic;
		private String type;
		private String id;

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title == null ? "" : title;
		}

		public String getType() {
			return type;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	public static class AdBanner {
		public String title;

		private String id;
		private String pic;
		private boolean margin;
		private boolean display;
		private String type;

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}

		/**
		 * Unlike Lunbo.getTitle, this returns title as stored, null included.
		 */
		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public boolean isDisplay() {
			return display;
		}

		public boolean isMargin() {
			return margin;
		}

		public void setDisplay(boolean display) {
			this.display = display;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMargin(boolean margin) {
			this.margin = margin;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
