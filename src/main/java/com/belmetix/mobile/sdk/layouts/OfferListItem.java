/*
 * A list row that shows an offer's logo, header and body, plus a checkbox. setOffer looks up the
 * child views, fills in the text, unchecks the box and starts an ImageLoader for the logo. The
 * loader reports back through onImageLoaded. The views are found only when setOffer gets a
 * non-null offer, so toggle, setChecked and isChecked need that call first.
 */
package com.belmetix.mobile.sdk.layouts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmetix.mobile.util.ImageLoader;
import com.belmetix.mobile.util.ResourceHelper;
import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.BelmetixSDK;

import java.net.MalformedURLException;
import java.net.URL;

public class OfferListItem extends RelativeLayout implements ImageLoader.ImageLoadCallback {

	private Offer offer;
	
	private TextView headerText, bodyText;
	private ImageView offerImage;
	private CheckBox checkBox;
	
	public OfferListItem(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public final void toggle()
	{
		checkBox.setChecked(!checkBox.isChecked());
	}
	
	@Override
	public final void onImageLoaded(Drawable image) {
		// A null image leaves whatever drawable the view already had.
		if ((image != null)) {
			offerImage.setImageDrawable(image);
		}
	}

	public final void setOffer(Offer offer)
	{
		this.offer = offer;
		if (this.offer != null) {
			ResourceHelper resources = ResourceHelper.getInstance();

			// Grab references to the views on this layout
			offerImage = (ImageView)this.findViewById(resources.getIdentifier("list_offer_image", "id"));
			headerText = (TextView)this.findViewById(resources.getIdentifier("list_header_text", "id"));
			checkBox = (CheckBox)this.findViewById(resources.getIdentifier("list_offer_checkbox", "id"));
			bodyText = (TextView)this.findViewById(resources.getIdentifier("list_body_text", "id"));
			
			// The logo URL is the SDK base URL joined directly to the offer's "logoPath" value.
			String logoUrlStr = BelmetixSDK.getInstance().getBaseUrl() + this.offer.getValue("logoPath");
			try {
				new ImageLoader(this).execute(new URL(logoUrlStr));
			} catch (MalformedURLException e) {
				Log.e("Belmetix SDK", "Error loading offer image", e);
			}

			headerText.setText(this.offer.getValue("headerText"));
			bodyText.setText(this.offer.getValue("bodyText"));
			
			// Every bind resets the box, so a reused row never carries over an earlier check.
			checkBox.setChecked(false);
		}
	}
	
	public final void setChecked(boolean checked)
	{
		checkBox.setChecked(checked);
	}
	
	public final boolean isChecked()
	{
		return checkBox.isChecked();
	}
	
}
