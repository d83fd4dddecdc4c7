package app.comms;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import app.actions.StatusPanel;

import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.Bytes;

/**
 * ClipboardHexHandler is a TransferHandler that imports and exports the hex
 * data to the clipboard.
 */
final class ClipboardHexHandler extends TransferHandler
  {
  private ByteDataPanel owner;
  private boolean importEnabled;
  private StatusPanel dialogs;

  /**
   * Creates a TransferHandler for the hex grid.
   * @param owner the ByteDataPanel
   * @param title the property name passed to TransferHandler
   * @param importEnabled true if grid is editable
   * @param dialogs the owning StatusPanel
   */
  ClipboardHexHandler(ByteDataPanel owner, String title,
    boolean importEnabled, StatusPanel dialogs)
    {
    super(title);
    this.owner = owner;
    this.importEnabled = importEnabled;
    this.dialogs = dialogs;
    }

  // Inherit JavaDoc
  @Override
  public final boolean canImport(JComponent comp, DataFlavor[] flavors)
    {
    // Only plain string data is accepted, and only when the grid is editable.
    if (!importEnabled)
      return false;
    for (DataFlavor flavor : flavors)
      if (flavor.equals(DataFlavor.stringFlavor))
        return true;
    return false;
    }

  // Inherit JavaDoc
  @Override
  public final int getSourceActions(JComponent c)
    {
    // Export is copy only; the grid data is never removed by a transfer.
    return TransferHandler.COPY;
    }

  // Inherit JavaDoc
  @Override
  protected final Transferable createTransferable(JComponent c)
    {
    // The whole byte array is exported as one hex string.
    return new StringSelection(Bytes.toHex(owner.data));
    }

  // Inherit JavaDoc
  @Override
  public final boolean importData(JComponent c, Transferable t)
    {
    byte[] data = null;
    String value;

    if (!importEnabled)
      return false;

    t.getTransferDataFlavors();
    try
      {
      value = (String)t.getTransferData(DataFlavor.stringFlavor);
      try
        {
        // If parsing fails, setData is never reached, so the grid keeps its old contents and only
        // an error is shown.
        data = Bytes.fromHex(value);
        owner.setData(data);
        // Listeners are notified only after the new data is in place.
        owner.listeners.fire(owner, false);
        }
      catch (CodedException x)
        {
        dialogs.showError("Must be hex numbers in the range 00..ff",
          new Action[0]);
        return false;
        }
      }
    catch (UnsupportedFlavorException x0)
      {
      return false;
      }
    catch (IOException x1)
      {
      return false;
      }
    // A successful paste clears any earlier error message.
    dialogs.clear();
    return true;
    }
  }
