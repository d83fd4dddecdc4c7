package uk.co.norrotec.modsnmp;

/**
 * <p>
 * A MappingPosition object holds a Modbus entry and an OID offset; the offset relative to
 * the entry's first OID is given by getRemaining.
 * </p>
 */
public final class MappingPosition {
  private final ModbusObjectMapping owner;
  private final int offset;

  /**
   * <p>
   * Constructs a MappingPosition given an entry and an offset.
   * </p>
   *
   * @param owner
   *          The entry containing the OID to be examined.
   * @param offset
   *          The offset of the OID to be examined.
   */
  MappingPosition(ModbusObjectMapping owner, int offset) {
    this.owner = owner;
    this.offset = offset;
  }

  /**
   * Gets the position's owner
   */
  public final ModbusObjectMapping getOwner() {
    return owner;
  }

  /**
   * Offset relative to the owner's first OID; first 10 and offset 13 give 3.
   */
  public final int getRemaining() {
    return offset - owner.getFirst();
  }

  public final boolean isInRange() {
    // True while the relative offset is below getNumber. With first 10 and number 4, offsets 10 to
    // 13 give true and 14 gives false.
    return (offset - owner.getFirst()) < owner.getNumber();
  }
}
