package app.comms;

import xml.config.ValueSetter;

/**
 * WordCountSetter is a ValueSetter for the wordcount element of an
 * ProtocolOptionsNode.
 */
final class WordCountSetter implements ValueSetter
  {
  private ProtocolOptionsNode owner;

  /**
   * Creates a new WordCountSetter.
   * @param protocolOptionsNode the ProtocolOptionsNode to which this is
   * the ValueSetter
   */
  WordCountSetter(ProtocolOptionsNode protocolOptionsNode)
    {
    owner = protocolOptionsNode;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Only takes effect when ProtocolOptionsNode.setValue later builds the settings from the
    // flags.
    owner.wordCount = (Boolean)value;
    }
  }
