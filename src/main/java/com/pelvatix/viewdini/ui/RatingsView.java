/*
 * Turns one text property into a rating badge whose look is fixed by the control_type attribute
 * read at inflation. For key 3, setProperty maps the value either to a left compound drawable
 * (RATING) or to a colored background chosen by numeric band. For the two score types it also
 * installs a click listener that clears through the delegate. Other keys are ignored and reported
 * as unhandled.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.Locale;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.ui.custom.CustomFacedTextView;

/**
 * This class supports 4 components:
 * Normal TV Rating
 * MetaScore
 * UserScore
 * EpisodeRating
 * For each of its types the view should behave differently.
 * This behavior is controlled by the control type attribute of the view.
 */

public class RatingsView extends CustomFacedTextView implements PropertyBridge {
	private static final String TAG = "RatingsView";
	private static final boolean DEBUG = false;
	
	/**
	 * Package-private so RatingsClickListener can read it. It stays null until setDelegate is
	 * called, and taps do nothing while it is null.
	 */
	UiCommands delegate;
	private boolean showText;
	/**
	 * Raw control_type attribute, upper-cased in the English locale for the ComponentType lookup,
	 * so "metascore" selects METASCORE.
	 */
	private String controlType;
	
	/**
	 * Rating names with hyphens removed. RATING_NOT_LISTED is the fallback for text that matches
	 * none of them.
	 */
	public enum Rating {
		TVY, TVY7, TVPG, TVG, TV14, TVMA,
			TVM, G, PG, PG13, R, NR, NC17, RATING_NOT_LISTED
	}
	
	public enum ComponentType {
		RATING, METASCORE, USERSCORE, EPISODERATING
	}
	
	public RatingsView(Context context) {
		super(context);
	}

	public RatingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingsView);
		showText = ta.getBoolean(R.styleable.RatingsView_show_text, false);
		controlType = ta.getString(R.styleable.RatingsView_control_type);
		ta.recycle();

	}

	@Override
	public Object getProperty(int key) {
		return null;
	}

	@Override
	public void setDelegate(UiCommands commands) {
		delegate = commands;
	}

	@Override
	public boolean setProperty(int key, Object value) {
		boolean handled = false;
		// A null value becomes the empty string. That clears the text and sends the image setters
		// down their fallback paths: hidden for RATING, gray for the other types.
		if(value == null) {
			value = "";
		}
		switch (key) {
		case 3: // text property
			// Resolved on every text update. A control type outside the four names makes valueOf
			// throw IllegalArgumentException.
			ComponentType componentType = ComponentType.valueOf(controlType.toUpperCase(Locale.ENGLISH));
			// The raw value is also shown as text only when show_text is set; otherwise the badge
			// shows only its image.
			String text = showText ? value.toString() : "";
			setText(text);
			switch (componentType) {
				case RATING:
					setRatingImage(value.toString());
					break;
				case METASCORE:
					setMetaScoreImage(value.toString());
					// A fresh listener replaces the previous one on each update. Only the two
					// score types become clickable here.
					this.setOnClickListener(new RatingsClickListener(this));
					break;
				case USERSCORE:
					setUserScoreImage(value.toString());
					this.setOnClickListener(new RatingsClickListener(this));
					break;
				case EPISODERATING:
					setEpisodeRatingImage(value.toString());
					break;
			}
			
			// Zeroed after the background is set, because setting a background drawable can apply
			// that drawable's own padding.
			this.setPadding(0, 0, 0, 0);
			
			handled = true;
			break;
		}
		return handled;
	}

	private void setRatingImage(String ratingTxt) {
		// Blank or whitespace-only text hides the badge but keeps its layout space, since
		// INVISIBLE is used rather than GONE.
		if( null==ratingTxt || 0 == ratingTxt.trim().length()) {
			this.setVisibility(INVISIBLE);
			return;
		}
		else
			this.setVisibility(VISIBLE);
	
		Rating rating;
		Drawable drawable = null;
		try {
			// Hyphens are dropped before the lookup, so "PG-13" becomes PG13 and "tv-ma" becomes
			// TVMA. Any other unknown text, such as "Unrated", falls back to RATING_NOT_LISTED.
			rating = Rating.valueOf( ratingTxt.replace("-", "").toUpperCase() );
		} catch (Exception e) {
			rating = Rating.RATING_NOT_LISTED; //fall back to image display
		}
		switch (rating) {
		case TVY:
			drawable = getResources().getDrawable(R.drawable.rating_tvy);
			break;
		case TVY7:
			drawable = getResources().getDrawable(R.drawable.rating_tvy7);
			break;
		case TVPG:
			drawable = getResources().getDrawable(R.drawable.rating_tvpg);
			break;
		case TV14:
			drawable = getResources().getDrawable(R.drawable.rating_tv14);
			break;
		case TVMA:
		case TVM:
			drawable = getResources().getDrawable(R.drawable.rating_tvma);
			break;
		case PG:
			drawable = getResources().getDrawable(R.drawable.rating_pg);
			break;
		case G:
			drawable = getResources().getDrawable(R.drawable.rating_g);
			break;
		case PG13:
			drawable = getResources().getDrawable(R.drawable.rating_pg13);
			break;
		case R:
			drawable = getResources().getDrawable(R.drawable.rating_r);
			break;
		case NR:
			drawable = getResources().getDrawable(R.drawable.rating_nr);
			break;
		case NC17:
			drawable = getResources().getDrawable(R.drawable.rating_nc17);
			break;
		case TVG:
			drawable = getResources().getDrawable(R.drawable.rating_tvg);
			break;
		case RATING_NOT_LISTED:
			drawable = getResources().getDrawable(R.drawable.rating_white);
			break;
		}
		
		// The image is bounded to its intrinsic size and placed left of the text, and the view is
		// sized to that same image.
		if (null != drawable) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			this.setCompoundDrawables(drawable, null, null, null);
			this.setWidth(drawable.getIntrinsicWidth());
			this.setHeight(drawable.getIntrinsicHeight());
		}
	}
	
	private void setMetaScoreImage(String val){
		try{
			float metaScore = Float.parseFloat(val.replace("*", ""));
			// Bands run above 0 to 30 red, above 30 to 60 yellow, and above 60 green, so "75*"
			// parses as 75 and shows green. A score of zero or below matches no band and leaves
			// the background unchanged, while unparsable text such as "" selects gray.
			if(metaScore > 0 && metaScore <= 30){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_metascore_red));
			}
			else if(metaScore > 30 && metaScore <= 60){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_metascore_yellow));
			}
			else if(metaScore > 60){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_metascore_green));
			}
		}
		catch(NumberFormatException e){
			//set the default metascore image
			setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_metascore_gray));
		}
	}
	
	private void setUserScoreImage(String val){
		try{
			float userScore = Float.parseFloat(val.replace("*", ""));
			// Same scheme with cut points 3 and 6: 3 is red and 3.5 is yellow.
			if(userScore > 0 && userScore <= 3){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_lg_red));
			}
			else if(userScore > 3 && userScore <= 6){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_lg_yellow));
			}
			else if(userScore > 6){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_lg_green));
			}
		}
		catch(NumberFormatException e){
			setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_lg_gray));
		}
	}
	
	private void setEpisodeRatingImage(String val){
		try{
			float episodeRating = Float.parseFloat(val.replace("*", ""));
			// Here the lower edges are inclusive, so 4 is yellow and 6 is green. A value of zero
			// or below keeps the current background.
			if(episodeRating > 0 && episodeRating < 4){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.score_circle_red));
			}
			else if(episodeRating >= 4  && episodeRating < 6){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.score_circle_yellow));
			}
			else if(episodeRating >= 6){
				setBackgroundDrawable(getResources().getDrawable(R.drawable.score_circle_green));
			}
		}
		catch(NumberFormatException e){
			//set the default image, not listed
			setBackgroundDrawable(getResources().getDrawable(R.drawable.score_circle_gray));
		}
	}

}
