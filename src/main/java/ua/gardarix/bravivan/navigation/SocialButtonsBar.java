/*
 * A slide-out bar of four link buttons, each opening a web page with an ACTION_VIEW intent through
 * the context passed to the constructor. slideOut shifts the bar up by slideOffset pixels, looks
 * the buttons up among its children, makes them clickable and binds their listeners. slideIn moves
 * the bar back and makes the buttons unclickable. The expanded flag, read through isOpen, records
 * which of the two was called last.
 */
package ua.gardarix.bravivan.navigation;

import utils.Language;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ua.gardarix.bravivan.R;

public class SocialButtonsBar extends LinearLayout {
	private boolean expanded = false;
	private int slideOffset = 80;
	private Context context;

	private ImageButton vkButton;
	private ImageButton facebookButton;
	private ImageButton youtubeButton;
	private ImageButton websiteButton;

	public SocialButtonsBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Looks the buttons up by id among this view's descendants and redoes all four whenever any
	 * one is still null, so the child layout must already be in place.
	 */
	private void findButtons() {
		if (vkButton == null || facebookButton == null || websiteButton == null || youtubeButton == null) {
			vkButton = findViewById(R.id.vk_button);
			facebookButton = findViewById(R.id.facebook_button);
			youtubeButton = findViewById(R.id.youtube_button);
			websiteButton = findViewById(R.id.floristics_button);
		}
	}

	private void openVk(View buttonView) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://vk.com/examplegarden"));

		context.startActivity(intent);
	}

	/**
	 * setData replaces the URI given to the Intent constructor, so either branch ends with an
	 * intent that opens the web page link.
	 */
	private void openFacebook(View buttonView) {
		Uri link = Uri.parse("https://www.facebook.com/examplegarden/");
		String type = "fb://page/" + "FACEBOOK_PAGE_ID";
		Intent intent = null;

		try {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(type));
			intent.setData(link);
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/" + "FACEBOOK_PAGE_ID"));
			intent.setData(link);
		}

		context.startActivity(intent);
	}

	private void openYoutube(View buttonView) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID?sub_confirmation=1"));
		context.startActivity(intent);
	}

	private void openWebsite(View buttonView) {
		String lang;
		String langCode = Language.getLanguage();
		// Any code other than "uk-UA" picks "ru", and the chosen value fills both the path segment
		// and the end of the utm_campaign tag. For example, "uk-UA" gives the path "/ua/" and the
		// campaign "main-page-ua".
		if (langCode.equals("uk-UA")) {
			lang = "ua";
		} else {
			lang = "ru";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://garden.example/" + lang + "/" + "?utm_source=mobile-app&utm_medium=frontpage&utm_term=banner&utm_content=frontpage-banner&utm_campaign=main-page-" + lang));
		context.startActivity(intent);
	}

	/**
	 * setOnClickListener replaces any earlier listener, so binding again on each enableButtons
	 * call still leaves one handler per button.
	 */
	private void bindClicks() {
		vkButton.setOnClickListener(view -> openVk(view));
		facebookButton.setOnClickListener(view -> openFacebook(view));
		youtubeButton.setOnClickListener(view -> openYoutube(view));
		websiteButton.setOnClickListener(view -> openWebsite(view));
	}

	public void enableButtons() {
		findButtons();
		vkButton.setClickable(true);
		facebookButton.setClickable(true);
		youtubeButton.setClickable(true);
		websiteButton.setClickable(true);

		bindClicks();
	}

	public void disableButtons() {
		findButtons();
		vkButton.setClickable(false);
		facebookButton.setClickable(false);
		youtubeButton.setClickable(false);
		websiteButton.setClickable(false);
	}

	public boolean isOpen() {
		return expanded;
	}

	public void slideIn() {
		ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(this, "translationY", -slideOffset, 0f);
		slideInAnimator.start();
		disableButtons();
		expanded = false;
	}

	public void slideOut() {
		// Animates translationY from 0 to -slideOffset, which moves the bar up 80 pixels, and
		// slideIn runs the reverse range.
		ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -slideOffset);
		slideOutAnimator.start();
		enableButtons();
		expanded = true;
	}
}
