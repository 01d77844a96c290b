/*
 * Builds the employee profile screen as one TabHost with nine tabs, from personal details through
 * to documents. Each tab uses the same text for its tag and its label, and shows one of the
 * layout's tab1 to tab9 views. Tabs appear in the order they are added, and the first one added is
 * shown when the screen opens.
 */
package com.elsavex.defindia.hrmsmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;

public class EmpProfile extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile);
        TabHost tab_mainHead= (TabHost)findViewById(R.id.tab_mainHead);
        // Required because this TabHost is found by id rather than hosted by a TabActivity; addTab
        // fails unless setup has run first.
        tab_mainHead.setup();

        TabHost.TabSpec tab1=tab_mainHead.newTabSpec("Personal Info");
        tab1.setContent(R.id.tab1);
        tab1.setIndicator("Personal Info");
        tab_mainHead.addTab(tab1);

        // The tab1 variable is reused for each spec, but newTabSpec returns a new object every
        // time, so earlier tabs are unaffected.
        tab1 = tab_mainHead.newTabSpec("Identification Info");
        tab1.setContent(R.id.tab2);
        tab1.setIndicator("Identification Info");
        tab_mainHead.addTab(tab1);

        tab1 = tab_mainHead.newTabSpec("Education Info");
        tab1.setContent(R.id.tab3);
        tab1.setIndicator("Education Info");
        tab_mainHead.addTab(tab1);

        tab1 = tab_mainHead.newTabSpec("Job Info");
        tab1.setContent(R.id.tab4);
        tab1.setIndicator("Job Info");
        tab_mainHead.addTab(tab1);


        tab1 = tab_mainHead.newTabSpec("Reporting Info");
        tab1.setContent(R.id.tab5);
        tab1.setIndicator("Reporting Info");
        tab_mainHead.addTab(tab1);

        tab1 = tab_mainHead.newTabSpec("Nominee Info");
        tab1.setContent(R.id.tab6);
        tab1.setIndicator("Nominee Info");
        tab_mainHead.addTab(tab1);

        tab1 = tab_mainHead.newTabSpec("Compliance Info");
        tab1.setContent(R.id.tab7);
        tab1.setIndicator("Compliance Info");
        tab_mainHead.addTab(tab1);


        tab1 = tab_mainHead.newTabSpec("Bank Details");
        tab1.setContent(R.id.tab8);
        tab1.setIndicator("Bank Details");
        tab_mainHead.addTab(tab1);

        tab1 = tab_mainHead.newTabSpec("Documents");
        tab1.setContent(R.id.tab9);
        tab1.setIndicator("Documents");
        tab_mainHead.addTab(tab1);

    }
}
