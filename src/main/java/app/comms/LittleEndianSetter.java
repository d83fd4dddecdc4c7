package app.comms;

import xml.config.ValueSetter;

/**
 * LittleEndianSetter is a ValueSetter for the littleendian element of an
 * ProtocolOptionsNode.
 */
final class LittleEndianSetter implements ValueSetter
  {
  private ProtocolOptionsNode owner;

  /**
   * Creates a new LittleEndianSetter.
   * @param owner the ProtocolOptionsNode
   */
  LittleEndianSetter(ProtocolOptionsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Only takes effect when ProtocolOptionsNode.setValue later builds the settings from the
    // flags.
    owner.littleEndian = (Boolean)value;
    }
  }
