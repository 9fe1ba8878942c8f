/*
 * Builds a three-tab screen in which each tab hosts one list activity (ListePrix, ListeProche,
 * ListeEco) as embedded content through the TabActivity host. After the tabs are added, the title
 * view of each tab is restyled to show its two-line label at a larger size, and each tab gets the
 * same background selector. The first tab is selected at the end, so the screen opens on
 * ListePrix.
 */
package com.cynorio;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class ListeActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mainliste);

	    TabHost tabHost = getTabHost();
	    tabHost.getTabWidget().setStripEnabled(false);

	    // Tab for Prix
	    TabHost.TabSpec spec1 = tabHost.newTabSpec("Prix");

	    // Each tab's content is a separate Activity started from this Intent, so each list screen
	    // runs its own onCreate, location read and network request.
	    Intent intentPrix = new Intent().setClass(this, ListePrix.class);
	    spec1.setContent(intentPrix);
	    spec1.setIndicator("Le Moins\nCher");

	    // Tab for Proche
	    TabHost.TabSpec spec2 = tabHost.newTabSpec("proche");
	    Intent intentProche = new Intent().setClass(this, ListeProche.class);
	    spec2.setContent(intentProche);
	    spec2.setIndicator("Le Plus\nProche");

	    // Tab for Eco
	    TabHost.TabSpec spec3 = tabHost.newTabSpec("eco");
	    Intent intentEco = new Intent().setClass(this, ListeEco.class);
	    spec3.setContent(intentEco);
	    spec3.setIndicator("Le Plus\nRentable");

	    // Add tabs to the TabHost to display.
	    tabHost.addTab(spec1);
	    tabHost.addTab(spec2);
	    tabHost.addTab(spec3);

	    // This one LayoutParams instance is shared by all three title views and centres each title
	    // inside its tab.
	    RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	    para.addRule(RelativeLayout.CENTER_IN_PARENT);

	    // The tab title views exist only after addTab, so this restyling has to follow the three
	    // addTab calls; child 0 is the first tab added.
	    TextView x = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);

	    // Multi-line mode is needed because each indicator label contains a newline.
	    x.setSingleLine(false);
	    x.setTextSize(24);
	    // Centres both lines of the label.
	    x.setGravity(Gravity.CENTER_HORIZONTAL);
	    x.setLayoutParams(para);

	    x = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);

	    x.setSingleLine(false);
	    x.setTextSize(24);
	    x.setGravity(Gravity.CENTER_HORIZONTAL);
	    x.setLayoutParams(para);

	    x = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);

	    x.setTextSize(24);
	    x.setGravity(Gravity.CENTER_HORIZONTAL);
	    x.setSingleLine(false);
	    x.setLayoutParams(para);

	    for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++) {
	        tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_selector);
	    }

	    tabHost.setCurrentTab(0);
	}

}
