/*
 * Text formatter for OID fields that normalises entered text through the SNMP4J OID parser and
 * notifies the editor's parent of each accepted change.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.Action;

import org.snmp4j.smi.OID;

import app.actions.TextFormatter;

/**
 * Converts editor text to OID syntax
 */
final class OidEditorConverter implements TextFormatter {
  private OidItem editor;

  OidEditorConverter(OidItem e) {
    editor = e;
  }

  @Override
  public final String format(String oidString, boolean empty) {
    // Empty text is returned as entered. Text that cannot be parsed shows an error, prefixed with
    // the field name when one is set, and returns null instead of text.
    if (empty) {
      if (editor.parent != null) {
        editor.parent.fireChanged();
      }
      return oidString;
    }
    try {
      OID oid = new OID(oidString);
      if (editor.parent != null) {
        editor.parent.fireChanged();
      }
      return oid.toString();
    } catch (Exception ex) {
      String msg = "Invalid OID";
      if (editor.name != null) {
        msg = editor.name + ": " + msg;
      }
      if (editor.parent != null) {
        editor.parent.showError(msg, new Action[0]);
      }
      return null;
    }
  }
}
