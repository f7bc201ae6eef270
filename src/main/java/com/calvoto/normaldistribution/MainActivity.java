/*
 * Lets the user choose an interval and shows its probability under the normal distribution. Two
 * seek bars set an interval in standard units. updateGraph shades that interval under a plotted
 * standard-normal density and prints P(lower < Z < upper). Four text fields set a mean, a variance
 * and bounds in the user's units, which updateGraph standardises and prices the same way. Every
 * listener stores its value in a field and then calls updateGraph, which rebuilds all series and
 * both result texts from the shared fields.
 */
package com.calvoto.normaldistribution;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.NumberFormat;

public class MainActivity extends AppCompatActivity {

    GraphView graph;
    /**
     * Number of density samples and the cap passed to appendData; 600 steps of 0.01 span the
     * six-unit axis from -3 to 3.
     */
    int max = 600;
    /**
     * Current sample point of the drawing loop, overwritten on every redraw.
     */
    double x, y;
    /**
     * Interval in standard units from the seek bars; the starting values give the first drawing an
     * interval of -1 to 1 before any bar moves.
     */
    double lower = -1, upper = 1;
    /**
     * Bounds in the user's units from the text fields, used only together with mean and variance.
     */
    double lowerX = -1, upperX = 1;
    double lowerStandardised = -1, upperStandardised = 1;
    double mean = 0.0, variance = 1.0;

    /**
     * Shared default-locale formatter for every number shown in the labels.
     */
    private static final NumberFormat decimalFormat = NumberFormat.getInstance();

    private TextView lowerTextView;
    private TextView upperTextView;
    private TextView probabilityZTextView;
    private TextView equalTextView;
    private EditText meanEditText;
    private EditText varianceEditText;
    private EditText lowerEditText;
    private EditText upperEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Layout references
        graph = findViewById(R.id.graph);
        SeekBar lowerSeekBar = findViewById(R.id.lowerSeekBar);
        SeekBar upperSeekBar = findViewById(R.id.upperSeekBar);
        lowerTextView = findViewById(R.id.lowerTextView);
        upperTextView = findViewById(R.id.upperTextView);
        probabilityZTextView = findViewById(R.id.probabilityZTextView);
        equalTextView = findViewById(R.id.equalTextView);

        meanEditText = findViewById(R.id.meanEditText);
        varianceEditText = findViewById(R.id.varianceEditText);
        lowerEditText = findViewById(R.id.lowerEditText);
        upperEditText = findViewById(R.id.upperEditText);

        // Register event listners
        lowerSeekBar.setOnSeekBarChangeListener(lowerSeekBarChangeListener);
        upperSeekBar.setOnSeekBarChangeListener(upperSeekBarChangeListener);

        meanEditText.addTextChangedListener(meanEditTextWatcher);
        varianceEditText.addTextChangedListener(varianceEditTextWatcher);
        lowerEditText.addTextChangedListener(lowerEditTextWatcher);
        upperEditText.addTextChangedListener(upperEditTextWatcher);

        // graph stuff and initially draw
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(0.45);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(-3);
        graph.getViewport().setMaxX(3);
        graph.getViewport().setScalable(true);
        graph.getViewport().setScalableY(true);

        // Draws once so the default values are shown before any input arrives.
        updateGraph();
    }

    private SeekBar.OnSeekBarChangeListener lowerSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            // Maps progress to standard units in steps of 0.01 centred on 300, e.g. progress 450
            // gives 1.5 and progress 0 gives -3.
            lower = (progress - 300)/100.0;
            String lowerRange = "from " + decimalFormat.format(lower);
            lowerTextView.setText(lowerRange);
            updateGraph();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener upperSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            upper = (progress - 300)/100.0;
            String upperRange = "to " + decimalFormat.format(upper);
            upperTextView.setText(upperRange);
            updateGraph();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private TextWatcher meanEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // An empty or partial entry such as "-" throws here, and the fallback of 0 keeps
                // the standardisation working.
                mean = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                mean = 0.0;
            }
            updateGraph();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher varianceEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // Falls back to 1 on unparsable text, so the divisor in updateGraph becomes
                // sqrt(1).
                variance = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                variance = 1.0;
            }
            updateGraph();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher lowerEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // Parsed as a float and widened; the fallback matches the field's starting value.
                lowerX = Float.parseFloat(s.toString());
            } catch (NumberFormatException e) {
                lowerX = -1.0f;
            }
            updateGraph();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher upperEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                upperX = Float.parseFloat(s.toString());
            } catch (NumberFormatException e) {
                upperX = 1.0f;
            }
            updateGraph();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void updateGraph() {
        // Clears the previous series so that each call replaces the drawing instead of stacking
        // onto it.
        graph.removeAllSeries();
        LineGraphSeries<DataPoint> plotPoints = new LineGraphSeries<>();
        BarGraphSeries<DataPoint> barPoints = new BarGraphSeries<>(new DataPoint[0]);

        // x is increased before it is sampled, so the samples run from -2.99 to 3.00.
        x = -3.0f;
        for (int i = 0; i < max; i++) {
            x = x + 0.01;
            y = Math.exp(-x*x/2.0f)/Math.sqrt(2*Math.PI);
            plotPoints.appendData(new DataPoint(x, y), true, max);
            // Only samples strictly inside the interval become bars, which shades the chosen area;
            // an equal or reversed interval leaves the bar series empty.
            if (x > lower && x < upper) {
                barPoints.appendData(new DataPoint(x, y), true, max);
            }
        }

        graph.addSeries(plotPoints);
        graph.addSeries(barPoints);

        String message = "P("+decimalFormat.format(lower)+" < Z < "+decimalFormat.format(upper)+") = ";
        // A negative argument to cumulativeprobability returns 0.5 because its loop never runs, so
        // each branch uses the symmetry P(Z < -z) = 1 - P(Z < z) to pass only non-negative values.
        // For example, with lower -1 and upper 1 the middle branch gives 0.8413 + 0.8413 - 1 =
        // 0.6827.
        if (lower < upper) {
            if (lower >= 0 && upper >= 0) {
                message = message + decimalFormat.format(cumulativeprobability(upper) - cumulativeprobability(lower));
            } else if (lower < 0 && upper >= 0) {
                message = message + decimalFormat.format(cumulativeprobability(upper) + cumulativeprobability(-lower) - 1);
            } else {
                message = message + decimalFormat.format(cumulativeprobability(-lower) - cumulativeprobability(-upper));
            }
        } else {
            // An equal or reversed interval has probability 0.
            message = message + "0";
        }

        probabilityZTextView.setText(message);

        // Only the ") = " part and the value are written to this view.
        message = ") = ";

        // For example, mean 10, variance 4, lowerX 8 and upperX 12 standardise to -1 and 1, which
        // also gives 0.6827. A negative variance makes both values NaN, the comparison below fails
        // and the result is 0.
        lowerStandardised = (lowerX - mean)/Math.sqrt(variance);
        upperStandardised = (upperX - mean)/Math.sqrt(variance);

        if (lowerStandardised < upperStandardised) {

            if (lowerStandardised >= 0 && upperStandardised >= 0) {

                message = message + decimalFormat.format(cumulativeprobability(upperStandardised) - cumulativeprobability(lowerStandardised));
            } else if (lowerStandardised < 0 && upperStandardised >= 0) {

                message = message + decimalFormat.format(cumulativeprobability(upperStandardised) + cumulativeprobability(-lowerStandardised) - 1);
            } else {

                message = message + decimalFormat.format(cumulativeprobability(-lowerStandardised) - cumulativeprobability(-upperStandardised));
            }
        } else {

            message = message + "0";
        }

        equalTextView.setText(message);

    }

    /**
     * Returns P(Z < i) for i >= 0. It applies the trapezoidal rule with step 1/n = 0.001 to the
     * density from 0 to i and adds 0.5 for the left half. For example, i = 1 sums about 341.3,
     * which gives 0.5 + 0.3413.
     */
    public double cumulativeprobability(double i) {
        double y = 1, x, sum = 0;
        int n = 1000, j;
        // Past 10 the area is 0.5 to double precision; an infinite bound (variance 0) or a huge one
        // would otherwise never end the loop.
        i = Math.min(i, 10);

        // The end index rounds n*i, so the area reaches i rounded to the nearest 0.001.
        for (j=0; j<=Math.round(n*i); j++)
        {
            x = j;
            // x holds the index j, and dividing by n squared turns it into the point j/n.
            y = Math.exp(-x*x/(2*n*n))/Math.sqrt(2*Math.PI);
            // Halving both end samples is what makes the sum a trapezoidal rule rather than a
            // plain rectangle sum.
            if (j==0 || j==Math.round(n*i)) y/=2; //expect y>0 so no need for y=abs(y)
            sum = sum+y;
        }
        // At i = 0 the single sample is halved only once and would add about 0.0002, so the exact
        // 0.5 is returned instead.
        if (i==0) return 0.5;
        else return 0.5+0.001*sum;
    }
}
