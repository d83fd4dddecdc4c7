/*
 * Reads the protocol-options config element. Each known child tag gets a BooleanOption whose
 * setter stores one flag on this node, and setValue bundles the three flags into a new
 * ProtocolOptions on the SettingsHolder and fires its listeners.
 */
package app.comms;

import core.ProtocolOptions;

import uk.co.norrotec.util.CodedException;

import xml.config.BooleanOption;
import xml.config.ConfigElement;

/**
 * ProtocolOptionsNode defines the protocol options ConfigElement.
 */
final class ProtocolOptionsNode extends ConfigElement
  {
  private SettingsHolder owner;
  /**
   * A flag whose tag never appears keeps its false default when setValue builds the options.
   */
  boolean littleEndian = false;
  boolean wordRegisters = false;
  boolean wordCount = false;

  /**
   * Creates the protocol options ConfigElement.
   * @param owner the SettingsHolder
   */
  ProtocolOptionsNode(SettingsHolder owner)
    {
    super();
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final ConfigElement createChild(String tag)
    {
    if (tag.equals("littleendian"))
      return new BooleanOption(new LittleEndianSetter(this));
    else if (tag.equals("wordregisters"))
      return new BooleanOption(new WordRegistersSetter(this));
    else if (tag.equals("wordcount"))
      return new BooleanOption(new WordCountSetter(this));
    // Other tags get null.
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final void setValue(String value) throws CodedException
    {
    // Only an empty text body is accepted; any other text throws CodedException before the
    // settings are replaced.
    if (!value.equals(""))
      throw new CodedException("Value not allowed");
    // Built from the flags the child setters have written by this point.
    owner.settings =
      new ProtocolOptions(littleEndian, wordRegisters, wordCount);
    owner.listeners.fire(this, false);
    }
  }
