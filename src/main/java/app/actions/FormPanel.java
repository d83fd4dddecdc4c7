package app.actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form: rows of labelled fields on a grid, the labels in column 0 and the fields in column 1.
 */
public class FormPanel extends JPanel
  {
  private int row;

  /** Creates an empty form. */
  public FormPanel()
    {
    super(new GridBagLayout());
    }

  /**
   * @param gridx the column
   * @param gridy the row
   * @return constraints for a cell, anchored at its left
   */
  public static GridBagConstraints createConstraints(int gridx, int gridy)
    {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(3, 5, 3, 5);
    return constraints;
    }

  /** @return constraints for column 0 of a new row */
  public GridBagConstraints nextConstraints()
    {
    return createConstraints(0, row++);
    }

  /**
   * Adds a row holding a field.
   * @param field the field
   */
  public void addField(FormItem field)
    {
    addRow(field.getLabel(), field.getComponent());
    }

  /**
   * Adds a row holding a label and a component.
   * @param label the label
   * @param component the component
   */
  public void addRow(JLabel label, JComponent component)
    {
    GridBagConstraints constraints = nextConstraints();
    add(label, constraints);
    constraints = createConstraints(1, constraints.gridy);
    add(component, constraints);
    }

  /**
   * Adds an empty row.
   * @param height its height in pixels
   */
  public void addSpacer(int height)
    {
    GridBagConstraints constraints = nextConstraints();
    constraints.gridwidth = 2;
    add(Box.createVerticalStrut(height), constraints);
    }

  /** Adds a row that takes the free space, so the rows above stay at the top left. */
  public void addGlue()
    {
    GridBagConstraints constraints = nextConstraints();
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    constraints.weighty = 1;
    add(Box.createGlue(), constraints);
    }
  }
