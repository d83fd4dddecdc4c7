package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

import snmp.agent.SnmpType;
import snmp.agent.Utf8Codec;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;
import uk.co.norrotec.util.CodedException;

/**
 * A single SNMP MIB instance with an associated SNMP value
 * 
 */
public final class MibEntry implements XmlBodyWriter, Comparable {

  private OID oid;
  private String description;
  private SnmpType type;
  private Variable value;

  /**
   * A new entry is an empty OctetString with an empty description.
   */
  public MibEntry(OID x) {
    oid = x;
    description = "";
    type = SnmpType.OctetString;
    value = Utf8Codec.encodeUtf8("");
  }

  public final OID getOid() {
    return oid;
  }

  public final String getDescription() {
    return description;
  }

  public final void setDescription(String s) {
    description = s;
  }

  public final SnmpType getType() {
    return type;
  }

  public final void setType(SnmpType y) {
    type = y;
  }

  public final Variable getValue() {
    return value;
  }

  public final void setValue(Variable z) {
    value = z;
  }

  /**
   * Parse a value according to this type and store it.
   * 
   * @param text The external representation of the value
   * @throws CodedException If the text is not a valid value of this type
   */
  public final void parseValue(String text) throws CodedException {
    // If parsing throws, the stored value is left unchanged.
    value = type.parseValue(text);
  }

  @Override
  public final boolean equals(Object o) {
    // All four fields must match. hashCode uses only the OID, which stays consistent because equal
    // entries always share an OID.
    boolean is_equal;

    if (this == o) {
      is_equal = true;
    } else if (o == null) {
      is_equal = false;
    } else if (o.getClass() != this.getClass()) {
      is_equal = false;
    } else {
      MibEntry e = (MibEntry) o;
      is_equal =
        e.oid.equals(oid)
          && e.description.equals(description)
          && e.type == type
          && e.value.equals(value);
    }
    return is_equal;
  }

  @Override
  public final int hashCode() {
    return oid.hashCode();
  }

  @Override
  public final String toString() {
    return oid.toString();
  }

  /**
   * Write the entry's fields as XML elements.
   * 
   * @param writer Where to write the data
   */
  @Override
  public final void writeContent(XmlWriter writer) {
    writer.writeTextElement("oid", oid.toString());
    writer.writeTextElement("description", description);
    writer.writeTextElement("type", type.toString());
    // The value is written in the text form of the entry's current type.
    writer.writeTextElement("value", type.format(value));
  }

  /**
   * Compare to another object. This should only be called with another
   * instance of the same class.
   * 
   * @param other The object being compared to this one
   * @return Less than zero, if this object is "smaller" than the other;
   * greater than zero, if this object is "larger" than the other; and zero, if
   * the two objects are "equal".
   */
  @Override
  public final int compareTo(Object other) {
    // Orders by OID alone, so entries with the same OID compare as zero even when equals reports
    // them different. A non-MibEntry argument throws ClassCastException.
    MibEntry o = (MibEntry) other;
    return oid.compareTo(o.oid);
  }
}

/*
 * vim:et:sw=2:sts=2:ts=2:cino={1s,f0,\:0,t0,+0,(0,u0,w1m,W4
 */
