/*
 * A help screen made of one scroll view holding eight question blocks. Each of eight header text
 * views scrolls to its own block, and each of eight "top" buttons scrolls back to the start.
 * onCreate must bind every view and register the activity as its click listener before onClick can
 * use the fields. An options menu offers a cart shortcut and makes Up behave like Back.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    ActionBar actionBar;
    /**
     * The single scroll container that every click in onClick moves.
     */
    ScrollView scrollView;

    /**
     * Bound to ids top1 to top8, and each one scrolls to y = 0.
     */
    Button scroll_1;
    Button scroll_2;
    Button scroll_3;
    Button scroll_4;
    Button scroll_5;
    Button scroll_6;
    Button scroll_7;
    Button scroll_8;

    /**
     * Bound to ids textView35 to textView42, with header n paired to question block n in onClick.
     */
    TextView header_question_1;
    TextView header_question_2;
    TextView header_question_3;
    TextView header_question_4;
    TextView header_question_5;
    TextView header_question_6;
    TextView header_question_7;
    TextView header_question_8;

    /**
     * A block's getTop() is the scroll target for its header, measured within the block's parent
     * view.
     */
    LinearLayout question_1;
    LinearLayout question_2;
    LinearLayout question_3;
    LinearLayout question_4;
    LinearLayout question_5;
    LinearLayout question_6;
    LinearLayout question_7;
    LinearLayout question_8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any findViewById call, or every lookup below finds nothing.
        setContentView(R.layout.activity_help);

        setTitle("Help");
        scrollView = (ScrollView) findViewById(R.id.help);

        // The eight buttons are handled identically, so their order here does not matter.
        scroll_1 = (Button) findViewById(R.id.top1);
        scroll_2 = (Button) findViewById(R.id.top2);
        scroll_3 = (Button) findViewById(R.id.top3);
        scroll_4 = (Button) findViewById(R.id.top4);
        scroll_5 = (Button) findViewById(R.id.top5);
        scroll_6 = (Button) findViewById(R.id.top6);
        scroll_7 = (Button) findViewById(R.id.top7);
        scroll_8 = (Button) findViewById(R.id.top8);
        scroll_1.setOnClickListener(this);
        scroll_2.setOnClickListener(this);
        scroll_3.setOnClickListener(this);
        scroll_4.setOnClickListener(this);
        scroll_5.setOnClickListener(this);
        scroll_6.setOnClickListener(this);
        scroll_7.setOnClickListener(this);
        scroll_8.setOnClickListener(this);

        // The ids run in sequence, so textView35 is question 1 and textView42 is question 8.
        header_question_1 = (TextView) findViewById(R.id.textView35);
        header_question_2 = (TextView) findViewById(R.id.textView36);
        header_question_3 = (TextView) findViewById(R.id.textView37);
        header_question_4 = (TextView) findViewById(R.id.textView38);
        header_question_5 = (TextView) findViewById(R.id.textView39);
        header_question_6 = (TextView) findViewById(R.id.textView40);
        header_question_7 = (TextView) findViewById(R.id.textView41);
        header_question_8 = (TextView) findViewById(R.id.textView42);

        header_question_1.setOnClickListener(this);
        header_question_2.setOnClickListener(this);
        header_question_3.setOnClickListener(this);
        header_question_4.setOnClickListener(this);
        header_question_5.setOnClickListener(this);
        header_question_6.setOnClickListener(this);
        header_question_7.setOnClickListener(this);
        header_question_8.setOnClickListener(this);

        // These fields are read only in onClick, at click time.
        question_1 = (LinearLayout) findViewById(R.id.question_block_1);
        question_2 = (LinearLayout) findViewById(R.id.question_block_2);
        question_3 = (LinearLayout) findViewById(R.id.question_block_3);
        question_4 = (LinearLayout) findViewById(R.id.question_block_4);
        question_5 = (LinearLayout) findViewById(R.id.question_block_5);
        question_6 = (LinearLayout) findViewById(R.id.question_block_6);
        question_7 = (LinearLayout) findViewById(R.id.question_block_7);
        question_8 = (LinearLayout) findViewById(R.id.question_block_8);
    }

    @Override
    public void onClick(View view) {
        // For example, tapping textView37 scrolls to question_3.getTop(), and any topN returns to
        // 0. Ids without a case do nothing.
        switch (view.getId()) {
            case R.id.top1:
                // All eight top cases perform the same scroll to the very top.
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top2:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top3:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top4:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top5:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top6:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top7:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.top8:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.textView35:
                // getTop is read on click, after layout has run, so it reflects the block's
                // laid-out position rather than 0.
                scrollView.smoothScrollTo(0, question_1.getTop());
                break;
            case R.id.textView36:
                scrollView.smoothScrollTo(0, question_2.getTop());
                break;
            case R.id.textView37:
                scrollView.smoothScrollTo(0, question_3.getTop());
                break;
            case R.id.textView38:
                scrollView.smoothScrollTo(0, question_4.getTop());
                break;
            case R.id.textView39:
                scrollView.smoothScrollTo(0, question_5.getTop());
                break;
            case R.id.textView40:
                scrollView.smoothScrollTo(0, question_6.getTop());
                break;
            case R.id.textView41:
                scrollView.smoothScrollTo(0, question_7.getTop());
                break;
            case R.id.textView42:
                scrollView.smoothScrollTo(0, question_8.getTop());
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, meaning the item was handled, and only unknown items defer to super.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.cart:
                Intent intent = new Intent(this, ViewCartActivity.class);
                startActivity(intent);
                break;
            // Up navigation reuses the back behaviour, returning to the previous screen instead of
            // starting a new one.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
