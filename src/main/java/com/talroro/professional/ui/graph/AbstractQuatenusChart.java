/*
 * Holds the name and description that IQuatenusGraph asks for, and gives subclasses three helpers
 * to combine: buildBarDataset and buildBarRenderer make series and series renderers that match by
 * index, and setChartSettings applies titles, axis ranges and colours to the renderer.
 */
package com.talroro.professional.ui.graph;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.List;

/**
 * Base of the charts drawn with AChartEngine: keeps the name and description of the chart and
 * builds the renderer and dataset of a bar chart.
 */
public abstract class AbstractQuatenusChart implements IQuatenusGraph {
	private String name;
	private String desc;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Stores the given name; getName() returns it.
	 */
	@Override
	public void getName(String name) {
		this.name = name;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	/**
	 * Stores the given description; getDesc() returns it.
	 */
	@Override
	public void getDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * A bar renderer with one series renderer per colour, in order, so series i is drawn in
	 * colours[i].
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// One renderer per colour, so colors.length must equal the number of series in the
		// dataset, as AChartEngine needs one renderer for each series.
		for (int color : colors) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(color);
			renderer.addSeriesRenderer(seriesRenderer);
		}
		return renderer;
	}

	/**
	 * Sets the titles, the visible range of both axes and the colours of the axes and labels.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
									String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
									int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * One series per title with the values of the same index; value k of a series is placed at
	 * x = k + 1, so the first bar stands at 1.
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// values needs at least titles.length arrays and extra ones are ignored. E.g. titles {A,
		// B} with values {[5, 7], [2]} give A the points (1, 5) and (2, 7) and give B the point
		// (1, 2).
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] v = values.get(i);
			for (int k = 0; k < v.length; k++) {
				series.add(k + 1, v[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
