package app.actions;

/**
 * Checks and normalises the text of a field.
 */
public interface TextFormatter
  {
  /**
   * @param text the text of the field
   * @param empty true if the text is empty: it is passed through unchecked
   * @return the normalised text, or null after the error is reported
   */
  String format(String text, boolean empty);
  }
