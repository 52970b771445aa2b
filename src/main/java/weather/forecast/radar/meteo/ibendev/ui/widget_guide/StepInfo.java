package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

class StepInfo {
  int previewRes;
  int backgroundRes;
  String label;

  /**
   * Arguments come as previewRes, label, backgroundRes, which is not the order the fields are declared in.
   */
  StepInfo(int previewRes, String label, int backgroundRes) {
    this.previewRes = previewRes;
    this.backgroundRes = backgroundRes;
    this.label = label;
  }
}
