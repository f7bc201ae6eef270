/*
 * Checks the activity's probability readouts and graph after driving its seek bars and edit texts
 * under Robolectric. A fresh activity is built before every test, so each test starts from the
 * default interval of -1 to 1. The helpers look views up by id and cast them. Assertions read back
 * the text views and the graph's series straight after each input.
 */
package com.calvoto.normaldistribution;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Requires exactly two series: index 0 is the full curve and index 1 is the shaded interval.
     */
    private Series<?> shaded() {
        List<Series> series = ((GraphView) activity.findViewById(R.id.graph)).getSeries();
        assertEquals(2, series.size());
        return series.get(1);
    }

    @Test
    public void opensOnTheStandardIntervalFromMinusOneToOne() {
        assertEquals("from -1", text(R.id.lowerTextView));
        assertEquals("to 1", text(R.id.upperTextView));
        assertEquals("P(-1 < Z < 1) = 0.683", text(R.id.probabilityZTextView));
        assertEquals(") = 0.683", text(R.id.equalTextView));
        Series<?> curve = ((GraphView) activity.findViewById(R.id.graph)).getSeries().get(0);
        assertEquals(-2.99, curve.getLowestValueX(), 1e-9);
        assertEquals(3.0, curve.getHighestValueX(), 1e-9);
        // The 0.011 tolerance lets the shaded ends miss the bounds by just over 0.01.
        assertEquals(-1, shaded().getLowestValueX(), 0.011);
        assertEquals(1, shaded().getHighestValueX(), 0.011);
    }

    @Test
    public void seekBarSetsTheZInterval() {
        // Progress maps to z as progress/100 - 3, so 100 gives -2, 200 gives -1 and 600 gives 3.
        seek(R.id.lowerSeekBar, 100);
        assertEquals("from -2", text(R.id.lowerTextView));
        // Phi(1) - Phi(-2) is 0.8413 - 0.0228 = 0.8186, which shows as 0.819 when rounded to three
        // places.
        assertEquals("P(-2 < Z < 1) = 0.819", text(R.id.probabilityZTextView));
        assertEquals(-2, shaded().getLowestValueX(), 0.011);
    }

    @Test
    public void editTextsGiveTheProbabilityForX() {
        type(R.id.meanEditText, "2");
        type(R.id.varianceEditText, "4");
        type(R.id.lowerEditText, "0");
        type(R.id.upperEditText, "4");
        // Variance 4 means a standard deviation of 2, so X from 0 to 4 is Z from -1 to 1.
        assertEquals(") = 0.683", text(R.id.equalTextView));
        // Variance 0, as when a user starts to type 0.5: all the mass sits at the mean.
        type(R.id.varianceEditText, "0");
        assertEquals(") = 1", text(R.id.equalTextView));
    }

    @Test
    public void intervalSumCoversEachSideOfZeroAndReversedBounds() {
        seek(R.id.lowerSeekBar, 0);
        seek(R.id.upperSeekBar, 200);
        // Both bounds lie below zero: 0.1587 - 0.0013 rounds to 0.157.
        assertEquals("P(-3 < Z < -1) = 0.157", text(R.id.probabilityZTextView));
        seek(R.id.upperSeekBar, 500);
        seek(R.id.lowerSeekBar, 400);
        assertEquals("P(1 < Z < 2) = 0.136", text(R.id.probabilityZTextView));
        seek(R.id.lowerSeekBar, 600);
        // A lower bound above the upper bound gives 0 rather than a negative value.
        assertEquals("P(3 < Z < 2) = 0", text(R.id.probabilityZTextView));

        type(R.id.lowerEditText, "3");
        type(R.id.upperEditText, "2");
        assertEquals(") = 0", text(R.id.equalTextView));
    }

    @Test
    public void unparsableInputsFallBackToTheirDefaults() {
        type(R.id.meanEditText, "2");
        type(R.id.varianceEditText, "4");
        type(R.id.varianceEditText, ".");
        type(R.id.lowerEditText, "1");
        type(R.id.upperEditText, "3");
        // Variance 1: P(1 < X < 3) with mean 2 is P(-1 < Z < 1).
        assertEquals(") = 0.683", text(R.id.equalTextView));
        type(R.id.meanEditText, "");
        // An empty mean falls back to 0, so the interval becomes Z from 1 to 3, and 0.9987 -
        // 0.8413 rounds to 0.157.
        assertEquals(") = 0.157", text(R.id.equalTextView));
        type(R.id.lowerEditText, "-");
        type(R.id.upperEditText, "-");
        // A lone minus sign in both bounds falls back to -1 and 1.
        assertEquals(") = 0.683", text(R.id.equalTextView));
    }

    @Test
    public void cumulativeProbabilityIsHalfAtZeroAndPhiAtOne() {
        // Zero tolerance means the value at 0 must be exactly one half.
        assertEquals(0.5, activity.cumulativeprobability(0), 0);
        assertEquals(0.8413, activity.cumulativeprobability(1), 1e-4);
    }
}
