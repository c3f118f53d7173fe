/*
 * Checks the help page. Each of the eight headers scrolls the ScrollView to its answer block, and
 * the matching top button scrolls it back to 0. The cart menu item starts the cart screen, and the
 * home button finishes the page.
 */
package com.jalvimex.constantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class HelpTest extends ScreenTest {

    @Test
    public void headersScrollToTheirAnswersAndTopButtonsBack() {
        HelpActivity help = open(HelpActivity.class, new Intent());
        ScrollView page = (ScrollView) help.findViewById(R.id.help);
        int[] headers = {R.id.textView35, R.id.textView36, R.id.textView37, R.id.textView38, R.id.textView39, R.id.textView40, R.id.textView41, R.id.textView42};
        int[] blocks = {R.id.question_block_1, R.id.question_block_2, R.id.question_block_3, R.id.question_block_4, R.id.question_block_5, R.id.question_block_6, R.id.question_block_7, R.id.question_block_8};
        int[] tops = {R.id.top1, R.id.top2, R.id.top3, R.id.top4, R.id.top5, R.id.top6, R.id.top7, R.id.top8};
        // A ScrollView can scroll at most its content height minus its own height, so a block near
        // the end only reaches this bottom offset, hence the Math.min below.
        int bottom = page.getChildAt(0).getHeight() - page.getHeight();
        for (int i = 0; i < headers.length; i++) {
            click(help, headers[i]);
            // The scrolls are animated, so frames() draws the page ten times to let them finish
            // before scrollY is read.
            frames(help);
            assertEquals(Math.min(bottom, help.findViewById(blocks[i]).getTop()), page.getScrollY());
            assertTrue(page.getScrollY() > 0);
            click(help, tops[i]);
            frames(help);
            assertEquals(0, page.getScrollY());
        }

        pickMenuItem(help, R.id.cart);
        assertEquals(ViewCartActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(help.isFinishing());
    }
}
