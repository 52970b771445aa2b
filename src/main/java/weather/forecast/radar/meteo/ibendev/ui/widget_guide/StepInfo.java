package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

class StepInfo {
  int position;
  int level;
  String label;

  /**
   * Arguments come as position, label, level, which is not the order the fields are declared in.
   */
  StepInfo(int position, String label, int level) {
    this.position = position;
    this.level = level;
    this.label = label;
  }
}
