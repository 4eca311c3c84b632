/*
 * Drives the lottery screens through app routes. The first test checks that the list marks
 * lotteries already drawn and that a row tap starts the detail with that row's id. The second test
 * rubs the scratch cover with scratchAll, then asks NautilusLottery for lottery 1's state to learn
 * the drawn rank and prize. It derives the result texts from that state, so the test holds
 * whichever rank the draw returns.
 */
package com.seldedex.ma2.lottery_ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.code_reader.findView
import com.seldedex.ma2.lottery.LotteryPrize
import com.seldedex.ma2.lottery.NautilusLottery
import com.seldedex.ma2.lottery_ui.view.LotteryDetailNavParams
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryCircleScratchView
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Lotteries (P11, P12) from the routes "lottery" and "lottery:ID", against the stand-in's lotteries 1 (scratch, once) and 2 (daily). */
@RunWith(RobolectricTestRunner::class)
class LotteryTest {

    /** Rubs a finger over the whole of [view], row by row. */
    private fun scratchAll(view: View) {
        // Every event uses one timestamp, and together they form one down-move-up gesture.
        val time = SystemClock.uptimeMillis()
        // A tenth of the width is the step on both axes. Example: a 500×300 view gives step 50, so
        // x takes 11 points from 0 to 500 and y takes 7 rows from 0 to 300.
        val step = view.width / 10f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        var y = 0f
        while (y <= view.height) {
            var x = 0f
            while (x <= view.width) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0))
                x += step
            }
            y += step
        }
        // The up event at the far corner ends the gesture, and settle then lets the draw and the
        // redraw run.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, view.width.toFloat(), view.height.toFloat(), 0))
        AppDriver.settle()
    }

    @Test
    fun lotteryRouteListsTheLotteriesMarksDrawnOnesAndOpensADetail() {
        val main = AppDriver.launchToMain()
        // Lottery 1 is drawn directly through the SDK before the list opens, and the list is
        // expected to mark it with the tick.
        runBlocking { NautilusLottery.applyLottery(1) }
        val list = AppDriver.navigate(main, "lottery")
        assertTrue(list is NautilusLotteryListViewActivity)
        val listView = findView<ListView>(list.window.decorView)!!
        assertEquals(listOf("✓ 年末スクラッチ", "毎日スロット"), (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() })

        // Taps position 1, the daily lottery. The detail is only recorded as started, not created,
        // so its extras are parsed from the intent.
        listView.performItemClick(listView.getChildAt(1), 1, 1)
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(NautilusLotteryDetailViewActivity::class.java.name, detail.component!!.className)
        assertEquals(2, LotteryDetailNavParams.parse(detail.extras!!).lotteryId)
    }

    @Test
    fun scratchingPastTheThresholdDrawsAndShowsTheRank() {
        val detail = AppDriver.openPath("lottery:1")
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("年末スクラッチ"))
        val cover = findView<NautilusLotteryCircleScratchView>(detail.window.decorView)!!
        assertTrue(cover.isShown)
        // Before scratching, the result's close button is not on screen.
        assertFalse(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("閉じる"))

        scratchAll(cover)
        // The test takes a false checkResult as proof that the scratch drew. The rank and prize of
        // that draw then choose the expected texts.
        val drawn = runBlocking { NautilusLottery.checkLotteryInterval(1) }
        assertFalse(drawn.checkResult)
        // A missing rank, zero, or a negative rank counts as a miss. Otherwise a coupon prize and
        // any other prize each expect their own heading and button.
        val expected = when {
            (drawn.rank ?: 0) <= 0 -> listOf("残念、はずれ", "閉じる")
            drawn.prize is LotteryPrize.LotteryPrizeCoupon -> listOf("クーポンが当たりました！", "クーポンを確認する")
            else -> listOf("ポイントが当たりました！", "ポイントを確認する")
        }
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).containsAll(expected))
        // Once the draw is done, the cover leaves the layout entirely.
        assertEquals(View.GONE, cover.visibility)
    }
}
