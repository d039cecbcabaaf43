package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;
import unit.projeto.appbaby.R;

/**
 * ChartTypeMenuListener.
 *
 * Shows the chart picked in the speed dial: weight or height by the child's age in months.
 */
class ChartTypeMenuListener extends SimpleMenuListenerAdapter {
    final ListarDimensoesActivity activity;

    ChartTypeMenuListener(ListarDimensoesActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        DataPoint[] points = item.getItemId() == R.id.grafico_peso
                ? activity.dimensaoRepository.getWeightPoints(activity.idCrianca)
                : activity.dimensaoRepository.getHeightPoints(activity.idCrianca);

        GraphView graph = new GraphView(activity);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
        graph.addSeries(series);
        // The x axis runs from the first to the last point, so every point shows.
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(series.getLowestValueX());
        graph.getViewport().setMaxX(series.getHighestValueX());
        new AlertDialog.Builder(activity)
                .setTitle(item.getTitle())
                .setView(graph)
                .setPositiveButton(R.string.ok, null)
                .show();
        return true;
    }
}
