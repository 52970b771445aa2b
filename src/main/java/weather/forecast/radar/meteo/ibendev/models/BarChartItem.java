/*
 * Holds one day's temperatures, fixed when the item is built, plus the scale values that are set
 * later, once all the days are known. The chart reads the bar range back through getProgressMax
 * and the shared highest max through getMax.
 */
package weather.forecast.radar.meteo.ibendev.models;

/**
 * One day of the daily bar chart: the day's min and max temperature, and the scale shared by all
 * bars (the lowest and highest daily max, and the bar range), set once all days are known.
 */
public class BarChartItem {
    private final int tempMin;
    private final int tempMax;
    /**
     * Stays zero until setProgressMax is called.
     */
    private int progressMax;
    private int min;
    private int max;

    public BarChartItem(int tempMin, int tempMax) {
        this.tempMin = tempMin;
        this.tempMax = tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
