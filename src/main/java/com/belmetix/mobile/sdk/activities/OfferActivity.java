/*
 * Base screen for a single offer: it shows the offer's header, body, logo and privacy link above a
 * registration form. The form has one label and EditText per field listed in AppInfo.json.
 * onCreate sets the layout, then readOffer picks the offer and initViews builds the views. Stored
 * preferences and then saved instance state fill the fields. onPostCreate starts the logo
 * download, which returns through onImageLoaded. Confirm runs validateFields and then the
 * subclass's onConfirm, and subclasses also supply the decline and confirm texts. fieldViews maps
 * field names to inputs and is shared by validation, saving and state restore.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.BelmetixSDK;
import com.belmetix.mobile.util.AppInfo;
import com.belmetix.mobile.util.FieldValidator;
import com.belmetix.mobile.util.HtmlHelper;
import com.belmetix.mobile.util.ImageLoader;
import com.belmetix.mobile.util.PreferenceStore;
import com.belmetix.mobile.util.PrivacyPolicyHelper;
import com.belmetix.mobile.util.ResourceHelper;
import com.belmetix.mobile.util.StringResources;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OfferActivity extends Activity implements ImageLoader.ImageLoadCallback {

	private LinearLayout headerLayout;
    private ImageView headerImage;
    private TextView headerText;
    private TextView bodyText;
    protected TextView declineText;
    private Button confirmButton;
    private TextView privacyText;
    
    private ResourceHelper resources;
    protected StringResources strings;
    
    /**
     * A configuration snapshot taken in onResume and replaced on each change.
     * onConfigurationChanged compares against it to see whether a hardware keyboard went from open
     * to hidden.
     */
    private Configuration lastConfiguration = null;
    
    //Offer
    protected Offer offer;
    
    /**
     * Maps each field name to its input. It is filled in initViews in AppInfo order, and the
     * lookups below expect every key they use to be present.
     */
    private HashMap<String, EditText> fieldViews;
    /**
     * Read in readOffer and used by openPrivacyPolicy as the intent data.
     */
    private String privacyUrl;
    
    
    protected abstract void onConfirm();
    
    private EditText createEditText(String name, JSONObject field, boolean last){
    	EditText editText = new EditText(this);
    	LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	editText.setLayoutParams(textParams);
    	
    	try {
    		// A field without displayName gets no hint; the error is only logged.
    		editText.setHint(field.getString("displayName"));
    	} catch (JSONException e) {
    		Log.e("Belmetix SDK", "Error loading editable text", e);
    	}
    	
    	// The last field gets Done and every earlier one gets Next, so the keyboard steps through
    	// the form in AppInfo order.
    	int imeId = last ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT;
    	editText.setImeOptions(imeId);
    	// An empty field shows "Required" and lets the key pass through. Otherwise Enter hides the
    	// keyboard and is consumed, and any other key passes through.
    	editText.setOnKeyListener (new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event){		      
		        InputMethodManager imm = (InputMethodManager)getSystemService(
		                Context.INPUT_METHOD_SERVICE);
		        
		        EditText editView = (EditText)v;
	            Editable editableText = editView.getText();
	            
	            if (editableText == null || editableText.length() == 0){
	            	editView.setError("Required");
	            	return false;
	            }
	            
	            if (keyCode != KeyEvent.KEYCODE_ENTER) {
	            	return false;
	            }
		        
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);		        
		        return true;
		    }
		});
    	
    	// first_name and last_name capitalise each word, email gets the email variation and zip
    	// gets a numeric keyboard. Any other name keeps the EditText default. setRawInputType
    	// changes only the input type, not how the text is displayed.
    	if (name.equals("first_name") || name.equals("last_name")){
    		editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    	}
    	
    	if (name.equals("email")){
    		editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    	} else if (name.equals("zip")) {
    		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    	}
    	
    	return editText;
    }
    
    private TextView createLabel(JSONObject field){
    	TextView label = new TextView(this);
    	LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	// A left margin of 2 raw pixels, not scaled by density.
    	labelParams.leftMargin = 2;
    	label.setLayoutParams(labelParams);
    	
    	try {
    		label.setText(field.getString("displayName"));
    	} catch (JSONException e) {
    		Log.e("Belmetix SDK", "Error loading label text", e);
    	}
    	
    	return label;
    }
    
    private void setFieldText(String key, String value){
    	EditText field = fieldViews.get(key);
    	field.setText(value);
    }
    
    
    private String getFieldText(String key) {
    	EditText field = fieldViews.get(key);
    	return field.getText().toString();
    }
    

    /**
     * Builds the host app's own offer from AppInfo.json. readOffer uses it when no offer extra can
     * be read.
     */
    private Offer loadAppOffer(){
    	AppInfo appInfo = AppInfo.load(this, "AppInfo.json");
    	return new Offer(appInfo.getOfferJson());
    }
    
    
    @Override
    public final void onImageLoaded(Drawable img) {
    	//It is possible that we won't get an image
    	if (img != null) {
	    	headerImage.setImageDrawable(img);
    	}
    }

    protected final void setBodyText(String text){
    	bodyText.setText(text);
    }

    protected void initViews(){
    	// Views are built only when readOffer produced an offer. Without one, the view fields and
    	// fieldViews stay null.
    	if (offer != null) {
	        headerLayout = (LinearLayout) findViewById(resources.getIdentifier("header", "id"));
	        headerImage = (ImageView) findViewById(resources.getIdentifier("header_image", "id"));
	        
	        headerText = (TextView) findViewById(resources.getIdentifier("offer_header_text", "id"));
            headerText.setText(offer.getValue("headerText"));
	        
	        bodyText    = (TextView) findViewById(resources.getIdentifier("body_text", "id"));
	        setBodyText(offer.getValue("bodyText"));
	        
	        declineText = (TextView) findViewById(resources.getIdentifier("pflx_decline_text", "id"));
	        declineText.setText(HtmlHelper.fromHtml(getDeclineText()));
	        declineText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        
	        confirmButton = (Button) findViewById(resources.getIdentifier("pflx_confirm_button", "id"));
	        confirmButton.setText(getConfirmText());
	        confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Invalid input shows the error dialog from validateFields, and only valid
					// input reaches the subclass's onConfirm.
					if (validateFields()) {
						onConfirm();
					}
				}
			});
	        
	        
	        privacyText = (TextView) findViewById(resources.getIdentifier("pflx_offer_privacy_policy", "id"));
	        offer.getValue("privacyPolicyUrl");
	        privacyText.setText(PrivacyPolicyHelper.getLinkText());
	        PrivacyPolicyHelper.applyStyle(privacyText);
	        privacyText.setFocusable(false); 
	        privacyText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					openPrivacyPolicy();
				}
	        });
	        
	        fieldViews = new HashMap<String, EditText>();
	        LinearLayout registrationLayout = (LinearLayout) findViewById(
	        		ResourceHelper.getInstance().getIdentifier("registration_fields_layout", "id"));
	        
	        AppInfo appInfo = AppInfo.load(this, "AppInfo.json");
	        
	        boolean lastField;
	        for (Iterator<String> it = appInfo.getFieldNames().iterator(); it.hasNext(); ) {
	        	String name = it.next();
	        	// True only for the final name the iterator returns.
	        	lastField = !it.hasNext();
	        	
	        	JSONObject field = appInfo.getField(name);
	        	
	        	TextView label = createLabel(field);
	        	EditText text = createEditText(name, field, lastField);
	        	
	        	registrationLayout.addView(label);
	        	registrationLayout.addView(text);
	        	
	        	// Keys are the AppInfo field names, the same keys used in preferences and in
	        	// instance state.
	        	fieldViews.put(name, text);
	        }
    	}
    }
    
    
    protected abstract String getDeclineText();
    protected abstract String getConfirmText();

    
    /**
     * The finally block runs on success, on a JSON error and when the extra is absent. So the
     * offer falls back to the app's own offer whenever the extra is missing or cannot be parsed.
     * privacyUrl is then taken from whichever offer was chosen.
     */
    protected void readOffer(){
    	Intent intent = getIntent();
    	try{
	    	Bundle extras = intent.getExtras();
	    	if (extras != null){
	    		String offerString = extras.getString("offer");
	    		if (offerString != null){
	    			offer = new Offer(new JSONObject(offerString));
	    		}
	    	}
    	} catch (JSONException e) {
    		Log.e("Belmetix SDK", "Error recovering offer", e);
    	} finally {
    		if (offer == null){
    			offer = loadAppOffer();
    		}
    	}

    	
    	privacyUrl = offer.getValue("privacyPolicyUrl");
    }
    
    public final Offer getOffer(){
    	return offer;
    }
    
    
    protected final void hideHeader(){
    	headerLayout.setVisibility(View.GONE);
    }
    
    
    protected final void openPrivacyPolicy(){
    	Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
		privacyIntent.setData(Uri.parse(privacyUrl));
		startActivity(privacyIntent);
    }
    
    
    
    /**
     * Runs every AppInfo field through one FieldValidator, passing that field's display name and
     * validators. All collected errors are joined into one dialog, one per line with no trailing
     * newline: two errors give the first, a newline, then the second. Returns true only when the
     * validator reports no errors.
     */
    protected final boolean validateFields(){
    	FieldValidator validator = new FieldValidator();
    	
    	AppInfo appInfo = AppInfo.load(this, "AppInfo.json");
    	
    	Collection<String> fields = appInfo.getFieldNames();
    	for (String fieldName: fields){
    		// Every AppInfo field needs an entry here, which initViews creates from the same field
    		// list.
    		EditText field = fieldViews.get(fieldName);
    		String fieldDisplayName = appInfo.getDisplayName(fieldName);
    		String[] fieldValidation = appInfo.getValidators(fieldName);
    		String value = field.getText().toString();
    		validator.validate(fieldDisplayName, value, fieldValidation);
    	}
    	
    	boolean valid;
    	if (validator.hasErrors()) {
    		StringBuilder sb = new StringBuilder("");
    		
    		Collection<String> errors = validator.getErrors();
    		for (Iterator<String> it = errors.iterator(); it.hasNext();){
    			String error = it.next();
    			sb.append(error);
    			if (it.hasNext()){
    				sb.append("\n");
    			}
    		}
    		
    		String message = sb.toString();
    		
    		AlertDialog alert = new AlertDialog.Builder(this)
    			.setMessage(message)
    			.setPositiveButton("Close", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			})
    			.create();
    		alert.show();
    		valid = false;
    	} else {
    		valid = true;
    	}
    	
    	return valid;
    }
    
       
    /**
     * Writes each form value under its field name to the SDK's preference store and commits once
     * after all the puts. onCreate reads these values back into the form the next time the screen
     * opens.
     */
    protected final void saveFields(){
    	BelmetixSDK adswap = BelmetixSDK.getInstance();
    	
    	PreferenceStore preferences = adswap.getPreferences();
    	
    	Set<String> keys = fieldViews.keySet();
    	for (String key: keys)
    	{
    		String value = getFieldText(key);
    		
    		preferences.put(key, value);
    	}
    	
    	preferences.commit();
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

		Log.d("Belmetix SDK", "onConfigurationChanged");
    	
    	// wasOpen comes from the previous snapshot and isClosed from the new one, and both must
    	// hold. Only then, when a hardware keyboard goes from open to hidden, is the soft keyboard
    	// forced onto the focused view. The snapshot is first set in onResume.
    	Configuration oldConfig = lastConfiguration;
    	
		Log.d("Ponitflex SDK", "Did the hard keyboard just hide?");
		
		boolean wasOpen = oldConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
		boolean isClosed = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
		
		
		Log.d("Ponitflex SDK", "There was keyboard activity");
		Log.d("Ponitflex SDK", "Was visible? " + new Boolean(wasOpen).toString());
		Log.d("Ponitflex SDK", "Now hidden? " + new Boolean(isClosed).toString());

		
		
		boolean hardKeyboardClosed = wasOpen && isClosed;
		
		if (hardKeyboardClosed) {
			Log.d("Belmetix SDK", "Hard keyboard was hidden");
		}
    	
		if (hardKeyboardClosed) {
			Log.d("Belmetix SDK", "Showing soft keyboard");
	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}
		
		//Save configuration
		lastConfiguration = newConfig;
    }
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	// The soft keyboard starts hidden when the screen opens, even if a field takes focus.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
    			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    	
    	resources = ResourceHelper.getInstance();
    	strings = new StringResources();
    	
    	setContentView(resources.getIdentifier("pflx_sdk_offer_confirmation", "layout"));
    	
    	// readOffer must run before initViews, which reads offer for its texts and builds nothing
    	// without it.
    	readOffer();
    	
    	initViews();

    	BelmetixSDK adswap = BelmetixSDK.getInstance();
    	
    	PreferenceStore preferences = adswap.getPreferences();
    	
    	// Each stored key must exist in fieldViews, because setFieldText looks it up directly.
    	// These values go in first, so the instance state restored below overrides them.
    	Set<String> keys = preferences.getKeys();
    	for (String key: keys) {
    		setFieldText(key, preferences.get(key));
    	}

    	
    	// Preserve state!!
    	if (savedInstanceState != null){
	    	Set<String> savedKeys = fieldViews.keySet();
	    	for (String key: savedKeys){
				String storedValue = savedInstanceState.getString(key);
				if (storedValue != null){
					setFieldText(key, storedValue);
				}
	    	}    		

	    	for (String key: savedKeys){
	    		savedInstanceState.putString(key, null);
	    	}
    	}
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState){
    	super.onPostCreate(savedInstanceState);

    	if (offer != null){
	    	BelmetixSDK adswap = BelmetixSDK.getInstance();
			String adswapUrl = adswap.getBaseUrl();
			
			String logoPath = offer.getValue("logoPath");
			// The URL is plain string concatenation, so any separator between base URL and logo
			// path must already be in one of the two parts. A malformed result only logs an error
			// and leaves the header image unchanged.
			String logoUrl = adswapUrl + logoPath;
			try{
				ImageLoader imageLoader = new ImageLoader(this);
				imageLoader.execute(new URL(logoUrl));
			} catch (MalformedURLException e){
				Log.e("Belmetix SDK", "Error loading offer image", e);
			}
    	}
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Copies the current configuration as the baseline for the next onConfigurationChanged,
    	// replacing any snapshot from before the pause.
    	lastConfiguration = new Configuration(getResources().getConfiguration());	
    }
    

    @Override
    protected void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	
    	// Each field's text is saved under its field name, and onCreate reapplies these values
    	// over the stored preferences.
    	Set<String> keys = fieldViews.keySet();
    	for (String key: keys){
    		outState.putString(key, getFieldText(key));
    	}
    }

}
