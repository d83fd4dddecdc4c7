/*
 * Stores each accepted value, cast to String, as the owner's description.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class StringValueListener implements ValueSetter
{
  private EntrySettings owner;


  StringValueListener (EntrySettings owner)
  {
    this.owner = owner;
  }


  public final void accept (Object event)
  {
    owner.description = (String) event;
  }

}
