/*
 * Builds the About dialog for the parent's frame and returns it sized but not yet shown. The
 * dialog gets a WindowDisposer and a title made from the application name, and is built before its
 * content panel is set. Its contents are stacked top to bottom: an image loaded from the
 * classpath, a bold heading with name and version, two fixed text lines, and one HTML label. That
 * label lists registration lines, operating system and Java details, and whether the
 * communications API classes can be loaded.
 */
package app.comms;

import app.actions.ActionDialog;
import registration.Registration;
import uk.co.norrotec.util.Classes;

import java.awt.Component;
import java.awt.Font;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Create the About dialog.
 */
public final class AboutDialogFactory {
    
    /**
     * Create the About dialog, ready to be opened.
     * Parent must not be null.
     * 
     * @param parent parent context
     * @return about dialog
     */
    public static ActionDialog createAboutDialog(EditorContext parent) {

        // The parent must not be null; its AppInfo supplies the name used in both the title and
        // the heading.
        AppInfo appInfo = parent.getAppInfo();
        WindowDisposer disposer = new WindowDisposer();
        ActionDialog dialog = ActionDialog.create(parent.getFrame());
        dialog.setDisposer(disposer);
        dialog.setTitle(appInfo.getName() + " - About");
        dialog.build();
        
        JPanel panel = new JPanel();
        dialog.setContent(panel);
        // BoxLayout on the Y axis stacks children in the order they are added, and each child sets
        // CENTER_ALIGNMENT so they line up down the middle.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        Font boldFont = new Font("SansSerif", Font.BOLD, 24);
        Font smallFont = new Font("SansSerif", Font.PLAIN, 12);
        
        // The image path is resolved through the class loader of the AppInfo implementation, so it
        // is looked up from the classpath root.
        URL url = appInfo.getClass().getClassLoader().getResource("image/norrotec.png");
        JLabel img = new JLabel(new ImageIcon(url));
        img.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(img);
        
        JLabel label;
        label = new JLabel(appInfo.getName() + " "
                + appInfo.getVersion());
        label.setFont(boldFont);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);
        label = new JLabel("Copyright (C) Northfield Software 2002-2010");
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);
        label = new JLabel("All Rights Reserved");
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);
        
        StringBuilder buf = new StringBuilder();
        buf.append("<html><br>");
        // The loop starts at index 1, so the first string returned by Registration.lines is not
        // listed; each other string becomes one bullet.
        String[] regDetails = Registration.lines(35, 1);
        buf.append("Registration details:<ul>");
        for (int i = 1; i < regDetails.length; ++i)
            buf.append("<li>" + regDetails[i] + "</li>");
        buf.append("</ul>");
        buf.append("Environment:<ul>");
        // The word size is taken from sun.arch.data.model, or else com.ibm.vm.bitmode; if both are
        // absent nothing is appended, otherwise a value of 64 adds " 64-bit" after the Java
        // version.
        String bits = System.getProperty("sun.arch.data.model");
        if (bits == null)
            bits = System.getProperty("com.ibm.vm.bitmode");
        if (bits == null)
            bits = "";
        else
            bits = " " + bits + "-bit";
        buf.append("<li>"
                + System.getProperty("os.name") + " "
                + System.getProperty("os.version") + " "
                + System.getProperty("os.arch")
                + "</li>");
        buf.append("<li>"
                + System.getProperty("java.vendor") + " "
                + System.getProperty("java.version") + bits
                + "</li>");
        buf.append("<li>"
                + System.getProperty("java.home")
                + "</li>");
        // The presence of javax.comm.CommPort decides between "installed" and "not installed".
        boolean commInstalled = Classes.isAvailable("javax.comm.CommPort");
        buf.append("<li>"
                + "Communications API is "
                + (commInstalled ? "" : "not ")
                + "installed"
                + "</li>");
        buf.append("</ul>");
        buf.append("Web site: http://northfield.example<br>");
        buf.append("Email: support@northfield.example<br>");
        buf.append("<br>");
        // The leading <html> makes Swing render the whole buffer as HTML, so the <br> and <ul>
        // tags produce line breaks and bullet lists inside one label.
        label = new JLabel(buf.toString());
        // setHorizontalAlignment centres the text inside the label, while setAlignmentX centres
        // the label within the BoxLayout column.
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);
        
        dialog.setSize(500, 400);
        
        return dialog;
    }
}
