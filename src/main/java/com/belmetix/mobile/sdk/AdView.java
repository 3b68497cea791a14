/*
 * Shows one banner ad and keeps it refreshed on a timer. The constructor inflates the ad layout,
 * hides the view and asks the SDK singleton to load an ad for it. The constructor also starts a
 * Handler loop. Content comes back through showAd, which fills the logo and two text lines, then
 * makes the view visible and animates it in. A tap opens the current ad in the offer confirmation
 * screen, and onDetachedFromWindow stops the loop.
 */
package com.belmetix.mobile.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.AdContent;
import com.belmetix.mobile.sdk.activities.OfferConfirmationActivity;
import com.belmetix.mobile.util.ResourceHelper;

public class AdView extends RelativeLayout implements Handler.Callback {
	
	private ResourceHelper resources;
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("SDK", "AdView constructor from attributeSet");
		resources = ResourceHelper.getInstance();
		
		LayoutInflater adLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adLayoutInflater.inflate(resources.getIdentifier("pflx_sdk_adview", "layout"), this);
		// The view takes no layout space until showAd has content to display.
		setVisibility(View.GONE);
		refreshAd();
		
		BelmetixSDK adswap = BelmetixSDK.getInstance();
        
        // Add handler to refresh ad
        refreshHandler = new Handler(this);
	    // The first refresh comes one refresh interval after construction. handleMessage then
	    // schedules each later one, reading the interval again every time.
	    refreshHandler.sendEmptyMessageDelayed(0x01, adswap.getRefreshInterval());
	    
	    setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Opens the offer once per tap, when the finger lifts. Returning true keeps the
				// rest of the gesture coming to this view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					openOffer();
				}
				
				return true;
			}
		});
	    
	}
	
	private AdContent adContent;
    private Handler refreshHandler;
    
    
    private void refreshAd() {
    	Log.d("SDK", "Refreshing Ad");
        BelmetixSDK.getInstance().loadAd(this);
	}
    
    protected final void openOffer(){
    		// adContent stays null until showAd runs, so a tap before the first ad arrives starts
    		// nothing. The ad's JSON goes as the "offer" string extra, which readOffer in the
    		// confirmation screen parses back into an offer.
    		if(adContent != null) {
	    		Intent offerConfirmationIntent = new Intent(getContext(), OfferConfirmationActivity.class);
	    		String offer = adContent.getJson().toString();
	    		
	    		offerConfirmationIntent.putExtra("offer", offer);
	    		
	    		getContext().startActivity(offerConfirmationIntent);
   		}
    }
    
    
	public final void showAd(final AdContent content) {
		Log.d("SDK", "Displaying Ad");
		
		adContent = content;
		
		ImageView ivLogo = (ImageView) findViewById(resources.getIdentifier("pflx_logo", "id"));
        ivLogo.setImageDrawable(content.getLogo());
        
    	TextView tvOfferText1 = (TextView) findViewById(resources.getIdentifier("pflx_offer_text1", "id"));
    	tvOfferText1.setText(content.getFirstLine());
    	    
    	TextView tvOfferText2= (TextView) findViewById(resources.getIdentifier("pflx_offer_text2", "id"));
    	tvOfferText2.setText(content.getSecondLine());
    	
    	Log.d("SDK", "Refreshing View");
    	// The logo and text lengths can differ from one ad to the next, so the layout is measured
    	// again.
    	requestLayout();
    	setVisibility(View.VISIBLE);
    	startAnimation(AnimationUtils.makeInChildBottomAnimation(getContext())); 
	}
	


	@Override
    public boolean handleMessage(Message msg) {
        // The load is skipped while the window lacks focus, for example under a dialog. The
        // message below is still posted, so refreshing resumes once focus returns.
        if (hasWindowFocus()) {
        	refreshAd();
        }

        BelmetixSDK adswap = BelmetixSDK.getInstance();
        refreshHandler.sendEmptyMessageDelayed(0x01, adswap.getRefreshInterval());
        
		return false;
    }
	
	@Override
	protected void onDetachedFromWindow() {
		// The loop ends with the window, so a closed screen is not kept alive.
		refreshHandler.removeMessages(0x01);
		super.onDetachedFromWindow();
	}
	
}
