/*
 * Card image element for a social-network profile that keeps a network type, a link and a title.
 * These are read from and written to EAttribute keys and a Parcel, and the type maps to a homepage
 * address and a display-name string resource. Its size is fixed to its bitmap scaled by
 * CardView.scaledFactor rather than to the requested bounds. The scale box it creates ignores
 * touches and its onScale does nothing, so it cannot be resized by dragging.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.resource.ResourceProvider;

import java.util.HashMap;

public class SocialElement extends ImageElement
{
	/**
	 * Homepage address per type; BLOG, CUSTOMLINK and NETEASEPHOTO have no entry, so
	 * getSocialHomepageLinked returns null for them.
	 */
	public static final HashMap SOCIAL_HOMEPAGE_LINKED =
			new HashMap();
	static {
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.SINAWEIBO,
				"http://www.weibo.com");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.TENCENTWEIBO,
				"http://t.qq.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.NETEASEWEIBO,
				"http://t.163.com/session");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.SOHUWEIBO,
				"http://t.sohu.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.RENREN,
				"http://www.renren.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.QZONE,
				"http://qzone.qq.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.KAIXIN,
				"http://www.kaixin001.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.DOUBAN,
				"http://www.douban.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.FACEBOOK,
				"http://www.facebook.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.TWITTER,
				"http://www.twitter.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.LINKEDIN,
				"http://www.linkedin.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.GOOGLEPLUS,
				"http://plus.google.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.FLICKR,
				"http://www.flickr.com/");
		SOCIAL_HOMEPAGE_LINKED.put(SocialType.TUMBLR,
				"https://www.tumblr.com/");
	}

	private String socialTitle;
	private SocialType socialType;
	private String socialLinked;

	public SocialElement(Context context, ElementParent parent)
	{
		super(context, parent);

		// Assigned after super(...) so this value replaces any type the parent constructor set.
		type = 216;
	}

	public SocialElement(Context context, ElementParent parent,
			ResourceProvider resProvider, EAttribute attribute)
	{
		super(context, parent, resProvider, attribute);

		type = 216;
		loadAttributes(attribute, resProvider);
	}

	private void loadAttributes(EAttribute attribute,
			ResourceProvider resProvider) {
		socialLinked = attribute.getValueString(
				"linked", null);
		// A missing "social_type" falls back to CUSTOMLINK; a name that matches no constant makes
		// the enum's valueOf(String) throw IllegalArgumentException.
		socialType = SocialType.valueOf(
				attribute.getValueString(
						"social_type",
						SocialType.CUSTOMLINK.name()));
		socialTitle = attribute.getValueString(
				"social_title", null);
	}

	@Override
	protected ScaleBox createScaleBox() {
		// Passing this as the listener routes resize offsets to onScale below.
		return new SocialScaleBox(context, this);
	}

	@Override
	protected boolean setBoundsIfChanged(int left, int top, int right, int bottom) {
		Drawable iconSrc = super.getDrawable();
		if (iconSrc instanceof BitmapDrawable)
		{
			Bitmap originBmp = ((BitmapDrawable) iconSrc).getBitmap();
			// The requested right and bottom are replaced by the bitmap size, scaled and rounded
			// to nearest: a 45-pixel bitmap at factor 1.5 gives 67.5 + 0.5, truncated to 68. A
			// drawable that is not a BitmapDrawable keeps the given bounds.
			int width = (int) (originBmp.getWidth() * CardView.scaledFactor + 0.5f);
			int height = (int) (originBmp.getHeight() * CardView.scaledFactor + 0.5f);
			right = left + width;
			bottom = top + height;
		}

		return super.setBoundsIfChanged(left, top, right, bottom);
	}

	public EAttribute getEAttribute()
	{
		// Uses the same keys loadAttributes reads; an empty or null title and a null link are not
		// written, and a missing key loads as null.
		EAttribute attribute = super.getEAttribute();

		// 社交网名
		attribute.setValueString("social_type", socialType.name());
		// 链接: ID URL
		if (socialLinked != null)
			attribute.setValueString("linked", socialLinked);
		// 提示标题
		if (socialTitle != null && !socialTitle.equals(""))
			attribute.setValueString("social_title", socialTitle);

		return attribute;
	}

	public long getHashCode()
	{
		// Only the parent value and the link feed this, not the type or title, so elements that
		// differ only in those get the same value.
		long hashcode = super.getHashCode();
		// A null socialLinked contributes 0.
		hashcode = hashcode * 3 + (socialLinked == null ? 0 : socialLinked.hashCode());

		return hashcode;
	}

	public String getName()
	{
		// The display name comes from the type's string resource, not from socialTitle.
		return context.getResources().getString(
				socialType.getDescriptionId());
	}

	/**
	 * Resize offsets are dropped, so the size stays what setBoundsIfChanged derives from the
	 * bitmap.
	 */
	public void onScale(int left, int top, int right, int bottom) {

	}

	public String getSocialHomepageLinked() {
		return (String) SOCIAL_HOMEPAGE_LINKED.get(socialType);
	}

	public String getSocialLinked() {
		return socialLinked;
	}

	public String getSocialTitle() {
		return socialTitle;
	}

	public SocialType getSocialType() {
		return socialType;
	}

	public String getTag()
	{
		return ElementType.SOCIALELEMENT.getTag();
	}

	public void setSocialLinked(String socialLinked) {
		this.socialLinked = socialLinked;
	}

	public void setSocialTitle(String socialTitle) {
		this.socialTitle = socialTitle;
	}

	public void setSocialType(SocialType socialType) {
		this.socialType = socialType;
	}

	public static final Parcelable.Creator CREATOR = new SocialElementCreator();

	/**
	 * The read order must match writeToParcel: parent fields, then the type ordinal, then the
	 * link, then the title.
	 */
	protected SocialElement(Parcel data) {
		super(data);

		// Uses the enum's own valueOf(int), which throws IndexOutOfBoundsException for an ordinal
		// outside the constants. Because ordinals are stored, reordering or inserting constants
		// changes what parceled data decodes to.
		socialType = SocialType.valueOf(data.readInt());
		socialLinked = data.readString();
		socialTitle = data.readString();
	}

	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);

		// Stored as an ordinal so the Parcel constructor can decode it with valueOf(int).
		parcel.writeInt(socialType.ordinal());
		parcel.writeString(socialLinked);
		parcel.writeString(socialTitle);
	}

	public enum SocialType
	{
		/**
		 * Sina Weibo
		 */
		SINAWEIBO(R.string.add_social_sina_weibo),
		/**
		 * Tencent Weibo
		 */
		TENCENTWEIBO(R.string.add_social_tencent_weibo),
		/**
		 * Netease Weibo
		 */
		NETEASEWEIBO(R.string.add_social_netease_weibo),
		/**
		 * Sohu Weibo
		 */
		SOHUWEIBO(R.string.add_social_sohu_weibo),
		/**
		 * Renren
		 */
		RENREN(R.string.add_social_renren),
		/**
		 * Qzone
		 */
		QZONE(R.string.add_social_qzone),
		/**
		 * Kaixin
		 */
		KAIXIN(R.string.add_social_kaixin),
		/**
		 * Douban
		 */
		DOUBAN(R.string.add_social_douban),
		/**
		 * Facebook
		 */
		FACEBOOK(R.string.add_social_facebook),
		/**
		 * Twitter
		 */
		TWITTER(R.string.add_social_twitter),
		/**
		 * LinkedIn
		 */
		LINKEDIN(R.string.add_social_linkedin),
		/**
		 * google+
		 */
		GOOGLEPLUS(R.string.add_social_google_plus),
		/**
		 * Flickr
		 */
		FLICKR(R.string.add_social_flickr),
		/**
		 * Tumblr
		 */
		TUMBLR(R.string.add_social_tumblr),
		/**
		 * Blog
		 */
		BLOG(R.string.add_social_blog),
		/**
		 * Custom Link
		 */
		CUSTOMLINK(R.string.add_social_custom_link),
		/**
		 * Netease Photo
		 */
		NETEASEPHOTO(R.string.add_social_netease_photo);

		/**
		 * Number of constants, used as the upper limit in valueOf(int).
		 */
		private static int typeCount = SocialType.values().length;

		/**
		 * Get social type by its ordinal
		 * 
		 * @param ordinal
		 * @return SocialType
		 */
		public static SocialType valueOf(int ordinal)
		{
			if (ordinal < 0 || ordinal >= typeCount)
				throw new IndexOutOfBoundsException("Invalid ordinal");

			return SocialType.values()[ordinal];
		}

		/**
		 * String resource id of the display name that getName reads.
		 */
		private int descriptionId;

		private SocialType(int descriptionId)
		{
			this.descriptionId = descriptionId;
		}

		/**
		 * Get this element description id
		 * 
		 * @return a string reference
		 */
		public int getDescriptionId()
		{
			return descriptionId;
		}
	}
}
