/*
 * Runs a darts game as a MIDlet, where one background thread repeatedly sleeps, advances the
 * canvas state and repaints it. A help menu can replace the canvas on screen. Opening the help
 * list sets a paused flag, which stops the loop from processing or repainting until Back on the
 * list returns to the canvas. Choosing a topic shows a form whose text is read from a bundled
 * resource file.
 */
import com.vodafone.v10.system.device.DeviceControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class DartsApp extends MIDlet implements Runnable, CommandListener {
    public static MIDlet app;
    public static DartsCanvas canvas;
    public static Display display;
    public static Thread prThread;
    public static Thread paThread;
    String fHelpText;
    Form fHelpPanel;
    StringItem fHelpItem;
    ChoiceGroup fHelpChoice;
    List fHelpList;
    Command fHelpBackCmd;
    public static boolean started = false;
    public String fps = "";
    public Date d;
    int frame = 0;
    String[] helpTitles = {
    		"Rules of Darts 1",
    		"Rules of Darts 2",
    		"Game Controls",
    		"Special Rules",
    };

    public DartsApp() {
        app = this;
        display = Display.getDisplay(app);
        canvas = new DartsCanvas(this);
        prThread = new Thread(this);
        d = new Date();
        // device 5: keep the backlight on
        DeviceControl.getDefaultDeviceControl().setDeviceActive( 5, true );
    }

    public void startApp() {
    	display.setCurrent(canvas);
    	DartsCanvas.DLURL = app.getAppProperty("download_url");

        // startApp can run again after the MIDlet is paused, and a Thread cannot be started twice,
        // so the flag limits the loop thread to a single start.
        if (!started) {
            prThread.start();
            started = true;
        }
    }

    public void sysout(String s) {
        System.out.println(s);
    }

    public void pauseApp(){}

    public void destroyApp(boolean a){}

    public void terminate() {
    	this.destroyApp(true);
    	this.notifyDestroyed();
    }

    //
    // processing thread
    //
    public void run() {
        for (;;) {
            // The sleep length is read from the canvas on every pass, so the canvas controls the
            // loop speed.
            try { Thread.yield(); Thread.sleep(canvas.SleepingNow); } catch (InterruptedException err) { }
            if (!paused) {
                if (canvas.SleepingNow == canvas.Sleeping) {
                    canvas.process();
                	canvas.repaint();
              	} else {
                    canvas.process();
                    // repaint only every other processed frame
                    if ((frame % 2) == 0) {canvas.repaint(); frame = 0;}
                    frame++;
                }
            }
        }
    }

//----------------------------------------------------
// paused - ingame help
//----------------------------------------------------
	private boolean paused = false;

	public void displayHelp() {
		// The list is built only while no help form exists yet, so the first call creates it and
		// later calls reuse it.
		if (null == fHelpPanel) {
			fHelpBackCmd = new Command("Back", Command.BACK, 1);
			// Darts Help
			fHelpList = new List("Darts Help", List.IMPLICIT, helpTitles, null);
			fHelpList.addCommand(fHelpBackCmd);
			fHelpList.setCommandListener(this);
		}
		display.setCurrent(fHelpList);
		paused = true;
 	}

	public void setHelp(int index) {
		System.gc();
		fHelpBackCmd = new Command("Back", Command.BACK, 1);
		fHelpPanel = new Form(helpTitles[index]);
		// The placeholder is shown first so the form appears before the resource read finishes.
		fHelpItem = new StringItem("", "please wait...");
		fHelpPanel.append(fHelpItem);
		fHelpPanel.addCommand(fHelpBackCmd);
		fHelpPanel.setCommandListener(this);
		display.setCurrent(fHelpPanel);
		// Topic index 0 maps to help1.txt, index 1 to help2.txt, and so on.
		fHelpText = getHelpText("help"+(index + 1)+".txt");
		fHelpItem.setText(fHelpText);
	}
	private String getHelpText(String helpfile) {
		InputStream in = getClass().getResourceAsStream(helpfile);
		if (null == in) {
			return "Help is not available: text not found.";
		}
		StringBuffer strBuf = new StringBuffer(200);
		try {
			byte[] strReadBuf = new byte[200];
			// The resource is read in chunks of up to 200 bytes until read returns 0 or -1.
			// Carriage returns become spaces.
			for (int count = in.read(strReadBuf); count > 0; count = in.read(strReadBuf)) {
				strBuf.append(new String(strReadBuf, 0, count).replace('\r', ' '));
			}//end of for loop
			in.close();
			return strBuf.toString();
		}//end of try
		catch (IOException err) {
			return "Help is not available: error reading text.";
		}
	}
	public void commandAction(Command c, Displayable s) {
		if (c.getCommandType() == Command.BACK) {
			// Back on the list resumes the game, while Back on a topic form returns to the list.
			if (s == fHelpList) {
				display.setCurrent(canvas);
				paused = false;
			}
			else {
				display.setCurrent(fHelpList);
			}
		}
		else if (c == List.SELECT_COMMAND) {
			// SELECT_COMMAND comes from the implicit help list, so the source is cast to List.
			setHelp(((List) s).getSelectedIndex());
		}
		else {
			System.out.println("other");
		}

	}
	/* end ingame help */

}
