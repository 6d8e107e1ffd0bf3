/*
 * Starts the installer or uninstaller and builds its single window. main reads the command-line
 * arguments, setup.ini, an optional settings.properties in the temp directory, the lock file and
 * the log folder, then shows a MainFrame or, in silent mode, builds a hidden one and hands over to
 * SilentActions. The constructor creates the panel classes named in the main XML by reflection and
 * stores them in two static lists: "ordered" stages the user steps through and "fixed" panels that
 * stay on screen. The static stage, language and blocking methods all read those shared lists, so
 * they work on panels only after a frame has been constructed.
 */
package com.ti.leshyinstaller.gui;

import com.sun.awt.AWTUtilities;
import com.ti.leshyinstaller.actions.SilentActions;
import com.ti.leshyinstaller.behaviors.SetupINIBehaviors;
import com.ti.leshyinstaller.behaviors.UninstallBehaviors;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.panels.FinishPanel;
import com.ti.leshyinstaller.gui.panels.FooterPanel;
import com.ti.leshyinstaller.gui.panels.SidePanel;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.KimeraPanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.thread.ThreadStepController;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainFrame extends JFrame
{
	private static final long serialVersionUID = 8126538487610287520L;
	/*CONSTANTES*/
	public final static short STANDING_BY = 99;
	public final static short AWAKE = 98;
	/*PROPIEDADES*/
    public static ArrayList<String> REGISTERED_PACKETS = XMLGetter.getRegisteredPacks(SystemProperties.xmlMainFile, "package");
	/**
	 * Stays empty unless the uninstall face is active, in which case loadUninstallSettings adds
	 * "old" and "remove" during class loading.
	 */
	public static ArrayList<String> installer_options = new ArrayList<String>();
	/**
	 * Holds "osName" ("win" or "mac", set by the static block) and, in the uninstall face,
	 * "packName"; loadUninstallSettings reads both when querying the XML pack configuration.
	 */
	public static Hashtable<String, String> installer_logic = new Hashtable<String, String>();
	/*VARIABLES */
	private static Point point = new Point();
	/**
	 * Instance field initializers run before the constructor body, so this icon is already loaded
	 * when initComponents places it in the header.
	 */
	public final ImageIcon IMG_HEADER_PRODUCT_ICON = ImageGetter.getInstance().getImage(SystemProperties.CONFIGURATION_MAIN.getProperty("product.icon"));
	/**
	 * One container whose content is swapped for the current stage; its getCurrentFaceName is the
	 * only record of which stage is showing, and the stage lookups match it against
	 * availablePanels by name.
	 */
	private static KimeraPanel kimeraPanel = new KimeraPanel();
	/**
	 * Its order follows the "ordered" entries of the XML, so a panel's position here is its stage
	 * index for changeStage, getCurrentStageIndex and the footer.
	 */
	private static ArrayList<JPanel> availablePanels = new ArrayList<JPanel>();// Este array identifica los paneles que son mutables y entre los que flota el usuario
	/**
	 * Found by getName() ("FooterPanel", "SidePanel") in changeStage and blockGUI, and every entry
	 * is cast to Updatable in notifyLanguageChange and blockGUI, so each class listed as fixed
	 * must implement that interface.
	 */
	private static ArrayList<JPanel> fixedPanels = new ArrayList<JPanel>();// Este array identifica los paneles fijos de la interfaz, aquellos que NO cambian
	/**
	 * Assigned to the frame at the start of initComponents; until then it is null, so dialogs
	 * raised earlier (static block, constructor catches) have no owner window.
	 */
	public static JFrame parent;
	public static ImagePanel blockPanel;
	
	/**
	 * Set in main from FileAccess.checkLockFile and closed in windowClosing, if still open, after
	 * the file lock is released.
	 */
	public static FileChannel fileChannel = null;//este canal es para lockear el archivo del installer, y evitar duplicacion de acciones
	public static String defLang = "en";
	// HILOS
	public static Thread executingThread;
	public static ThreadStepController executingThreadController;
	public static Thread overallThread;

	/**
	 * Runs when the class is loaded, before main's body, so osName is in place when
	 * loadUninstallSettings needs it.
	 */
	static
	{
		// Any OS that is not Windows is treated as "mac" for the XML pack lookups.
		if(FileAccess.isOSWindows()){
			installer_logic.put("osName", "win");
		}else{
			installer_logic.put("osName", "mac");
		}
		/* 
		 * For uninstall aplication we need to load the language of
		 * the installed application
		 */
		if (SystemProperties.MUTABLE_FACE.equalsIgnoreCase("uninstall"))
		{
			// Must follow the osName put above, because the pack configuration it reads is
			// filtered by that key.
			loadUninstallSettings();
		}
	}

	/**
	 * Steps run in a fixed order: the OS helper, setup.ini, the /s flag, logging,
	 * settings.properties, the lock file, the log folder, then the frame. Later steps overwrite
	 * values from earlier ones, as with LAUNCH_PATH.
	 */
	public static void main(String[] args)
	{
		String launchPath="";
		// On Windows the first argument is taken as the launch folder for setup.ini unless it is
		// the silent switch "/s"; on other systems launchPath stays "".
		if(FileAccess.isOSWindows())
		{
			if(args.length>0 && !args[0].equals("/s")){
				launchPath=args[0];
			}
		}
		/////////////INVOCAMOS SCRIPT PARA CONOCER EL OS:
		if(FileAccess.isOSWindows()){
			
			// The helper executable is copied out of the jar into the temp directory, run once,
			// then deleted; a failure is only logged and startup goes on.
			if(FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/OSTYPE.EXE", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE")){
	            if (new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE").exists()) {
	                String command = "\"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE" + "\"";
	            	ConsoleExecutor.consoleExecute(command);
	            	new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE").delete();
	            	
	            }else{
	            	FileAccess.logInFile(FileAccess.now()+"The system can't extract the OS type script.");
	            }
	        }else{
	        	FileAccess.logInFile(FileAccess.now()+"The system can't extract the OS type script.");
	        }			
			
		}
		/////////////INVOCAMOS SCRIPT PARA CONOCER EL OS. FIN.
		
		
		// Antes de capturar los parametros de administracion, reviso la presencia de un setup.ini.
		SetupINIBehaviors.analizeSetupIni(launchPath);
			System.out.println(SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for"));
		// Desinstalacion silenciosa solicitada con /s
		if(FileAccess.isOSWindows())
		{
			// Every argument is scanned, so "/s" counts at any position, but it takes effect only
			// when the configured face is "uninstall". SILENT becomes "YES" and the preference
			// named by the pack's setup.ini equivalence is stored as {"", equivalence value}, slot
			// [1] being the value, as with LOGDIR below.
			for(int param=0; param<args.length; param++){
				if(args[param].equals("/s")){
					System.out.println(SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for"));
					if(SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for").equalsIgnoreCase("uninstall")){
						SystemVariables.adminPreferences.get("SILENT")[1]="YES";
						SystemVariables.adminPreferences.put(SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0], new String[]{"", SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[1]});
						FileAccess.logInFile(FileAccess.now()+"Silent uninstall per user request with key: "+SystemVariables.adminPreferences.get(SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0])[1]);
					}
				}
			}
		}

		// Writes a system and installer description block to the log before the received
		// parameters are listed.
		FileAccess.logInFile("---------------------------------------------------------------------------------------"+System.getProperty("line.separator")+
							 "	System description: "+System.getProperty("line.separator")+
							 "		OS: "+System.getProperty("os.name")+" v."+System.getProperty("os.version")+System.getProperty("line.separator")+
							 "		    Architecture: "+(FileAccess.isOSWindows()?System.getenv("PROCESSOR_ARCHITECTURE"):System.getProperty("os.arch"))+" 	"+
							 "Data model: "+System.getProperty("os.arch.data.model")+System.getProperty("line.separator")+
							 "		Java v."+System.getProperty("java.version")+System.getProperty("line.separator")+System.getProperty("line.separator")+
							 "	Installer:"+System.getProperty("line.separator")+
							 "		 Name:" + SystemProperties.APPLICATION_NAME + System.getProperty("line.separator")+
							 "		 Version:"+ SystemProperties.APPLICATION_VERSION + System.getProperty("line.separator")+
							 "---------------------------------------------------------------------------------------"+System.getProperty("line.separator"));
		FileAccess.logInFile("Parameters received:");
		for(int i=0; i<args.length; i++)
		{
			System.out.println(args[i]);
			FileAccess.logInFile("-> "+args[i]);
		}
		// Unlike launchPath above, this applies on every OS, so a non-Windows first argument also
		// becomes LAUNCH_PATH.
		if(args.length >=1 && args[0] != null && !args[0].equals("/s")){
			FileAccess.logInFile("LAUNCH_PATH = "+args[0]);
			SystemVariables.LAUNCH_PATH=args[0];
		}
		if(FileAccess.isOSWindows())
		{
			// Same "/s" handling run after LAUNCH_PATH is set; it puts the same entries again and
			// logs the chosen key in more detail.
			for(int param=0; param<args.length; param++){
				if(args[param].equals("/s")){
					FileAccess.logInFile(SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for"));
					if(SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for").equalsIgnoreCase("uninstall")){
						SystemVariables.adminPreferences.get("SILENT")[1]="YES";
						SystemVariables.adminPreferences.put(SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0], new String[]{"", SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[1]});
						FileAccess.logInFile("Silent is "+SystemVariables.adminPreferences.get("SILENT")[1]+" and key is:"+SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0]+"="+ SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[1]);
						FileAccess.logInFile(FileAccess.now()+"Silent uninstall per user request with key: "+SystemVariables.adminPreferences.get(SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0])[1]);

					}
				}
			}
		}

		// Now the.properties
		File file = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "settings.properties");
		// Values found in this file are read after the arguments, so its launch.path replaces one
		// taken from args[0].
		if(file.exists())
		{
			System.out.println("Reading ");
			Properties props = new Properties();
			try
			{
				props.load(new FileInputStream(file));
				if(props.getProperty("run.as") != null)
				{
					FileAccess.logInFile("RUN_AS = "+props.getProperty("run.as"));
					SystemVariables.RUN_AS=props.getProperty("run.as");
				}
				if(props.getProperty("launch.path") != null)
				{
					FileAccess.logInFile("LAUNCH_PATH = "+props.getProperty("launch.path"));
					SystemVariables.LAUNCH_PATH=props.getProperty("launch.path");
				}
				if(props.getProperty("lang") != null)
				{
					FileAccess.logInFile("CURRENT_LANG = "+props.getProperty("lang"));
					/* Pueden ser algo como pt_BR, por eso se divide */
					if(props.getProperty("lang").contains("_"))
					{
						// Only the first underscore splits the value: "pt_BR" gives Locale("pt",
						// "BR"), and "a_b_c" would give language "a" and country "b_c".
						SystemProperties.CURRENT_LANGUAGE = new Locale(props.getProperty("lang").substring(0, props.getProperty("lang").indexOf("_")), props.getProperty("lang").substring(props.getProperty("lang").indexOf("_")+1));
					}
					else
					{
						SystemProperties.CURRENT_LANGUAGE = new Locale(props.getProperty("lang"));
					}
					// No frame exists yet, so both panel lists are empty and this call only
					// switches SystemLanguage to the new locale.
					notifyLanguageChange();
				}
				// The file is removed at JVM exit rather than now, so it stays readable while this
				// run lasts.
				file.deleteOnExit();
			}
			catch (FileNotFoundException e)
			{
				// Read errors are only logged; startup continues with the values from the
				// arguments and setup.ini.
				FileAccess.logInFile(FileAccess.now()+"Error in: "+e.getLocalizedMessage());
			}
			catch (IOException e)
			{
				FileAccess.logInFile(FileAccess.now()+"Error in: "+e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		
		// Si hay un LAUNCH_PATH, este define la carpeta del setup.ini
		if(!SystemVariables.LAUNCH_PATH.equals("")){
			// setup.ini was already analysed with launchPath above, so this folder applies only to
			// code that reads SETUP_INI_FOLDER later.
			SystemVariables.SETUP_INI_FOLDER=SystemVariables.LAUNCH_PATH;
		}
		
		// Lockeo del archivo que evita instancias simultaneas del installer
		try
		{
			// If acquiring the lock throws, the error is logged and fileChannel stays null.
			fileChannel = FileAccess.checkLockFile();
		}
		catch(Exception e)
		{
			FileAccess.logInFile(FileAccess.now()+" Can't find checkfile: "+e.toString());
		}
		
		/*
		 * Check all configuration and correct (if possible) posible mistakes,
		 * now we can only do this for log path.
		 * If path doesn't exist it will be created; if it still isn't a valid
		 * directory the default log path is used.
		 */
		if(!SystemVariables.adminPreferences.get("LOGDIR")[1].equalsIgnoreCase("Default")){
			// A custom log folder is created if missing; only when it then exists as a directory
			// is logging moved there.
			if(!new File(SystemVariables.adminPreferences.get("LOGDIR")[1]).exists()){
				new File(SystemVariables.adminPreferences.get("LOGDIR")[1]).mkdirs();
			}
			if(new File(SystemVariables.adminPreferences.get("LOGDIR")[1]).exists() && new File(SystemVariables.adminPreferences.get("LOGDIR")[1]).isDirectory()){
				FileAccess.changeLogDir(SystemVariables.adminPreferences.get("LOGDIR")[1]);
				try {
					// Once logging has moved, the path is stored URL-encoded, for example
					// "C:\Logs" becomes "C%3A%5CLogs" and spaces become "+".
					SystemVariables.adminPreferences.get("LOGDIR")[1] = URLEncoder.encode(SystemVariables.adminPreferences.get("LOGDIR")[1], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					FileAccess.logInFile(FileAccess.now()+"Error in:"+e.getLocalizedMessage());
				}
			}else{
				FileAccess.logInFile(FileAccess.now()+"The path: "+SystemVariables.adminPreferences.get("LOGDIR")[1]+" is not a valid directory, the application will log under default.");
				// Falling back to "Default" keeps later readers of LOGDIR on the default location.
				SystemVariables.adminPreferences.get("LOGDIR")[1] = "Default";
			}
		}
		
		/*
		 * Init the installer:
		 */
		
        if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
            // main class:
            new MainFrame().setVisible(true);
        }else{
            // In silent mode the frame is still constructed, so the panel lists exist for
            // SilentActions, but it is never shown.
            new MainFrame().setVisible(false);
            SilentActions.getInstance().startSilentProcedures();
        }
	}
	
	/**
	 * Main class
	 */
	public MainFrame()
	{
			// Retrieve al necessary classes from xml configuration file
		try{
			// When validation fails, no panel is created, both lists stay empty and initComponents
			// then falls into its IndexOutOfBoundsException handler.
			if (XMLGetter.validateXML(SystemProperties.xmlMainFile, "installer.xsd"))
			{
		        ArrayList<String[]> result = null;
		        // Each row's element [1] is a simple class name under the gui.panels package; the
		        // class is created through its no-argument constructor, and rows are added in XML
		        // order, which becomes stage order.
		        result = XMLGetter.getXMLChildProperty(SystemProperties.xmlMainFile, "installer.xsd", "ordered", "name");
		        for(int i=0; i<result.size();i++)
		        {
		            // The cast to JPanel throws ClassCastException if the named class is not a
		            // JPanel; none of the handlers below catches it.
		            availablePanels.add((JPanel) Class.forName("com.ti.leshyinstaller.gui.panels." + result.get(i)[1]).newInstance());
		        }
		        // Fixed panels are loaded the same way, from the "fixed" entries.
		        result = XMLGetter.getXMLChildProperty(SystemProperties.xmlMainFile, "installer.xsd", "fixed", "name");
		        for(int i=0; i<result.size();i++)
		        {
		            fixedPanels.add((JPanel) Class.forName("com.ti.leshyinstaller.gui.panels." + result.get(i)[1]).newInstance());
		        }
			}
		}
		catch (MissingResourceException e){
			// Each handler follows one pattern: log the error, show MAIN_FILES_SOURCE_ERROR or an
			// English fallback when that text is null, remove the lock file and exit with -1, so a
			// half-built panel list never reaches initComponents.
			FileAccess.logInFile(FileAccess.now()+e.toString());
			FileAccess.logInFile(FileAccess.now()+SystemLanguage.TRASLATION_MODULE_ERROR);
			JOptionPane.showMessageDialog(parent, (SystemLanguage.MAIN_FILES_SOURCE_ERROR != null ? SystemLanguage.MAIN_FILES_SOURCE_ERROR : "Missng or damaged files in the system, the application will close. \nPlease contact your system administrator."), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (NullPointerException npe){
		        	// A null from the XML lookups, for example a missing result list, ends here.
		        	npe.printStackTrace();
			FileAccess.logInFile(FileAccess.now()+npe.toString());
			FileAccess.logInFile(FileAccess.now()+"Missng or damaged files in the system, the application will close. \nPlease contact your system administrator.");
			JOptionPane.showMessageDialog(parent, (SystemLanguage.MAIN_FILES_SOURCE_ERROR != null ? SystemLanguage.MAIN_FILES_SOURCE_ERROR : "Missng or damaged files in the system, the application will close. \nPlease contact your system administrator."), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);			
		}
		catch (InstantiationException ie){ 
        	ie.printStackTrace(); 
			FileAccess.logInFile(FileAccess.now()+ie.toString());
			FileAccess.logInFile(FileAccess.now()+"System error - can't instantiate, the application will close. \nPlease contact your system administrator.");
			JOptionPane.showMessageDialog(parent, (SystemLanguage.MAIN_FILES_SOURCE_ERROR != null ? SystemLanguage.MAIN_FILES_SOURCE_ERROR : "Missng or damaged files in the system, the application will close. \nPlease contact your system administrator."), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1); 
		}
		catch (IllegalAccessException iae){
        	iae.printStackTrace();
			FileAccess.logInFile(FileAccess.now()+iae.toString());
			FileAccess.logInFile(FileAccess.now()+"System error - doesn't have access to the class, the application will close. \nPlease contact your system administrator.");
			JOptionPane.showMessageDialog(parent, (SystemLanguage.MAIN_FILES_SOURCE_ERROR != null ? SystemLanguage.MAIN_FILES_SOURCE_ERROR : "Missng or damaged files in the system, the application will close. \nPlease contact your system administrator."), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1); 
		}
		catch (ClassNotFoundException cnf)
		{
        	cnf.printStackTrace();
			FileAccess.logInFile(FileAccess.now()+cnf.toString());
			FileAccess.logInFile(FileAccess.now()+"System error - can't found class, the application will close. \nPlease contact your system administrator.");
			JOptionPane.showMessageDialog(parent, (SystemLanguage.MAIN_FILES_SOURCE_ERROR != null ? SystemLanguage.MAIN_FILES_SOURCE_ERROR : "Missng or damaged files in the system, the application will close. \nPlease contact your system administrator."), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1); 
        }
		// Init elements with retrieved properties from xml configuration file
		initComponents();
	}
	
	private void initComponents()
	{
		// Assigned first so the listeners below and the static stage methods all refer to this
		// frame.
		parent = this;
		// The layered pane is the whole visible canvas; with a null layout every child needs
		// explicit bounds, taken from the XML or fixed numbers.
		JLayeredPane imagePanel = new JLayeredPane();
		imagePanel.setOpaque(true);
		imagePanel.setBackground(Color.WHITE);
		
		if(FileAccess.isOSWindows()){
			parent.addComponentListener(new ComponentAdapter() {
	            public void componentResized(ComponentEvent evt) {
	            	try{
		            	Shape shape = null;
		                // The shape has a fixed size, so it is rebuilt from the current width and
		                // height at each resize, with corners of 15 pixel arc.
		                shape = new RoundRectangle2D.Float( 0, 0, parent.getWidth(), parent.getHeight(), 15, 15 );
		                AWTUtilities.setWindowShape( parent, shape );
	            	}catch(NoClassDefFoundError e){
	            		// Sin soporte para ventanas con forma: se deja la ventana rectangular
	            	}
	            }
	        });
		}
		
		// Registro el listener que al cerrar el installer limpia variables necesarias
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent arg0) {}
            public void windowClosed(WindowEvent arg0) {}
            // The lock is released before the channel is closed and the file deleted; deleteOnExit
            // is a second attempt if the immediate delete did not work.
            public void windowClosing(WindowEvent arg0) {
                //ME ENCARGO DE SOLTAR EL ARCHIVO QUE LOCKEA EL INSTALLER
                File file = new File(SystemVariables.TEMP_DIR,SystemProperties.APPLICATION_NAME+".tmp");
                if(file.exists()){
                	try {
    					FileAccess.lockOfFile.release();
                		// isOpen guards against closing a channel that is already closed, so no
                		// error is raised in that case.
                		if (fileChannel.isOpen()){//Si el canal se cerró no posteo un error
                			fileChannel.close();
                			System.out.print("closed");
                		}
                		file.delete();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
                	file.deleteOnExit();
                }
            }
            public void windowDeactivated(WindowEvent arg0) {}
            public void windowDeiconified(WindowEvent arg0) {}
            public void windowIconified(WindowEvent arg0) {}
            public void windowOpened(WindowEvent arg0) {}
        });
		// Forced, Application will close when user chooses to
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Icon for taskbar window		
		setIconImage(ImageGetter.getInstance().getImage(SystemProperties.CONFIGURATION_MAIN.getProperty("launcher.taskbar.icon")).getImage());
		// Title of the window and name:
		//-------------------------------
		setTitle(SystemProperties.INSTALLER_NAME.replaceAll("<sup><small>", "(").replaceAll("</small></sup>", ")"));
		// The canvas is fixed at 650 by 500; the pane below and the XML bounds use the same space.
		setMinimumSize(new Dimension(650, 500));
		/*
		 * establezco para el frame un nombre de instancia
		 */
		setName(SystemProperties.INSTALLER_NAME.replaceAll("<sup><small>", "(").replaceAll("</small></sup>", ")"));
		setResizable(false);
		// Without decorations there is no title bar, which is why the frame gets its own shape and
		// the drag listeners at the end; it is set before pack, since an undecorated state cannot
		// change once the frame is displayable.
		setUndecorated(true);
		// Screen size is read now and used after pack to centre the frame.
		Dimension dim = getToolkit().getScreenSize();
		//-------------------------------
		imagePanel.setMaximumSize(new Dimension(650, 500));
		imagePanel.setMinimumSize(new Dimension(650, 500));
		imagePanel.setName("mainPanel");
		imagePanel.setPreferredSize(new Dimension(650, 500));
		imagePanel.setLayout(null);		
		// Iconos, se colocan antes de los paneles:
		//----------------------------------------------------------
		JPanel productIconPanel = new JPanel();
		JLabel lblHeaderImage = new JLabel();
		// productIconPanel keeps the JPanel default FlowLayout, which positions the label itself,
		// so these bounds do not decide where it is drawn.
		lblHeaderImage.setBounds(0, 0, 100, 100);
		lblHeaderImage.setIcon(IMG_HEADER_PRODUCT_ICON);
		productIconPanel.setOpaque(false);
		productIconPanel.add(lblHeaderImage);
		// Layer 1 is painted above the panels on layer 0, so the product icon stays visible over
		// them.
		imagePanel.add(productIconPanel, new Integer(1));
		// 535 plus 100 ends at 635, inside the 650 pixel width, at the top-right corner.
		productIconPanel.setBounds(535, 0, 100, 100);
		//----------------------------------------------------------
		// Paneles
		//----------------------------------------------------------
		try{
			for (int panel=0; panel<fixedPanels.size(); panel++)
			{
				imagePanel.add(fixedPanels.get(panel), new Integer(0));
				// The XML gives four integers per panel, read as x, y, width, height for
				// setBounds.
				ArrayList<Integer> result = XMLGetter.getSpaceFromPanelMember(SystemProperties.xmlMainFile, "fixed", fixedPanels.get(panel).getName());
				fixedPanels.get(panel).setBounds(result.get(0), result.get(1), result.get(2), result.get(3));
			}
			kimeraPanel.setName("kimeraPanel");
			imagePanel.add(kimeraPanel, new Integer(0));
			// The first ordered panel is the opening stage and is placed with all four XML values;
			// changeStage later keeps only the XML width and height.
			ArrayList<Integer> result = XMLGetter.getSpaceFromPanelMember(SystemProperties.xmlMainFile, "ordered", availablePanels.get(0).getName());
	        kimeraPanel.mutateKimeraPanel(availablePanels.get(0), result.get(0), result.get(1), result.get(2), result.get(3));
			// The footer learns the opening face, as changeStage tells it the later ones: it shows
			// the face's buttons, or blocks them in the uninstall face.
			blockGUI(SystemProperties.MUTABLE_FACE.equalsIgnoreCase("uninstall"));
		}catch(IndexOutOfBoundsException e){
			// Reached when no ordered panel exists or an XML bound list has fewer than four
			// values; the frame is then shown without the missing panels.
			System.out.println("Error de lectura");
		}
		//----------------------------------------------------------
		getContentPane().add(imagePanel);
		// pack below sizes the frame from the pane's preferred 650 by 500 through the content
		// pane's layout.
		imagePanel.setBounds(0, 0, 650, 527);
		//----------------------------------------------------------
		pack();
		Rectangle abounds = getBounds();
		// Centres the frame: on a 1920 by 1080 screen a 650 by 500 frame goes to (635, 290).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		//----------------------------------------------------------
		// Mouse controllers:
		addMouseListener(new MouseAdapter(){
			// Event coordinates are relative to the frame, so this is the grab offset inside the
			// window.
			public void mousePressed(MouseEvent e){
				point.x = e.getX();
				point.y = e.getY();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {  
			// The frame moves by the pointer's shift from the grab point: pressed at (100, 20) and
			// dragged to (130, 25), it moves 30 right and 5 down.
			public void mouseDragged(MouseEvent e) {    
				Point p = parent.getLocation();    
				parent.setLocation(p.x + e.getX() -point.x, p.y + e.getY() - point.y);  
			}
		});
	}
	
	//----------------------------------------------------------
	// OUR PROCEDURES:
	//----------------------------------------------------------
	/**
	 * This method will set a new language and update all existing labels with it, retranslated, 
	 * in an agnostic way, considering that each panel knows what to do when user switches the
	 * language; elements are defined within each panel for that.
	 */
	public static void notifyLanguageChange()
	{
		// The new language is set first, then every ordered and fixed panel re-translates itself;
		// any missing translation is fatal, with a dialog only when not silent, then lock removal
		// and exit -1.
		SystemLanguage.changeLanguage(SystemProperties.CURRENT_LANGUAGE);		
		try{
			for(JPanel panel : availablePanels)
			{
				((Updatable)panel).updateComponents();
			}
			for(JPanel panel : fixedPanels)
			{
				((Updatable)panel).updateComponents();
			}
		}
		catch (MissingResourceException e)
		{
        	FileAccess.logInFile(FileAccess.now()+e.toString());
        	FileAccess.logInFile(FileAccess.now()+SystemLanguage.TRASLATION_MODULE_ERROR);
        	if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
        		JOptionPane.showMessageDialog(parent, SystemLanguage.TRASLATION_MODULE_ERROR, SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
        	}else{
        		System.out.println(SystemLanguage.TRASLATION_MODULE_ERROR);
        	}
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
        	System.exit(-1);
        }
	}
	
	/**
	 * A linear, case-insensitive search by name; -1 means the panel in kimeraPanel is not among
	 * the ordered stages.
	 */
	public static int getCurrentStageIndex()
	{
		for(int i=0; i<totalStages(); i++)
		{
			// Names come from each panel's getName(), which must match the names used in the XML.
			if(availablePanels.get(i).getName().equalsIgnoreCase(kimeraPanel.getCurrentFaceName()))
			{
				return i;
			}
		}
		// Callers pass this value on to the footer unchanged, including -1.
		return -1;
	}

	public static String getCurrentStageName()
	{
		// Read straight from kimeraPanel, so the name changes as soon as changeStage mutates it.
		return kimeraPanel.getCurrentFaceName();
	}

	public static ImagePanel getCurrentStage()
	{
		// An unknown current name gives index -1 and get(-1) throws IndexOutOfBoundsException; the
		// cast also requires the stage to be an ImagePanel.
		return (ImagePanel) availablePanels.get(getStageIndexByName(getCurrentStageName()));
	}
	
	/**
	 * Case-insensitive membership test over the ordered stages only; fixed panels never match.
	 */
	public static boolean isStageAvailable(String panelName)
	{
		for(int i=0; i<totalStages(); i++)
		{
			if(availablePanels.get(i).getName().equalsIgnoreCase(panelName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The number of ordered stages, which is also the upper bound for changeStage.
	 */
	public static int totalStages()
	{
		return availablePanels.size();
	}

	/**
	 * With duplicate names the first match wins; -1 when absent.
	 */
	public static int getStageIndexByName(String panelName)
	{
		for(int i=0; i<totalStages(); i++)
		{
			if(availablePanels.get(i).getName().equalsIgnoreCase(panelName))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves to stage moveTo: places it, updates the fixed panels, then runs the new stage's
	 * automatic steps. newFlow rebuilds the side labels instead of syncing them, and isGoingBack
	 * allows the extra label reset.
	 */
	public static void changeStage(int moveTo, boolean newFlow, boolean isGoingBack)
	{
		// Out-of-range targets are ignored silently: with 5 stages only 0 to 4 are accepted.
		if(moveTo < 0 || moveTo > totalStages()-1){ return;}
		// Without exactly four XML values nothing changes, not even the footer.
		ArrayList<Integer> result = XMLGetter.getSpaceFromPanelMember(SystemProperties.xmlMainFile, "ordered", availablePanels.get(moveTo).getName());
		// Only width and height come from the XML below; every mutable stage is placed at the
		// fixed offset (216, 90).
		if(result.size() == 4)
		{
            kimeraPanel.mutateKimeraPanel(availablePanels.get(moveTo), 216, 90, result.get(2), result.get(3));
			
            // Controlo cuando el finish se convirtió en cara.
            if(getCurrentStageName().equals("FinishPanel"))
			{ 
            	((FinishPanel)availablePanels.get(MainFrame.getStageIndexByName("FinishPanel"))).updateComponents(); //invoco a updateComponents en finish
            	
            	//Vuelvo a todos los componentes clickeable:
				for(int x=0; x<fixedPanels.size(); x++)
				{
					// Reaching the finish face unblocks the side panel and switches the footer to
					// its exit state before the general refresh below.
					if(fixedPanels.get(x).getName().equalsIgnoreCase("SidePanel")){
						((SidePanel)fixedPanels.get(x)).setBlockComponents(false);
					}
					if(fixedPanels.get(x).getName().equalsIgnoreCase("FooterPanel")){
						((FooterPanel)fixedPanels.get(x)).refreshPanelForExit();
					}
				}
			}

			// The footer receives the new index and total after the mutation, so
			// getCurrentStageIndex already reports the target stage.
			for(int i=0; i<fixedPanels.size(); i++)
			{
				if(fixedPanels.get(i).getName().equalsIgnoreCase("FooterPanel"))
				{
					((FooterPanel)fixedPanels.get(i)).setFooterStage(getCurrentStageIndex(), totalStages());
					((FooterPanel)fixedPanels.get(i)).updateComponents();
				}
				// The side panel labels are changed here, before the target stage's
				// autoExecuteSteps runs after the loop.
				if(fixedPanels.get(i).getName().equalsIgnoreCase("SidePanel"))
				{
					// Solo lo realizo cuando se retrocede en las caras, y en caso de que dicha cara tenga dos tipos de marcas
					if(isGoingBack){
						// The marks are those of the stage just shown; their second entry holding
						// a comma triggers a relabel when moving backwards.
						ArrayList<String> stageMarks = XMLGetter.getPanelStageMarks(SystemProperties.xmlMainFile, getCurrentStageName());
						if(stageMarks.size()>0 && stageMarks.get(1).contains(",")){
							((SidePanel)fixedPanels.get(i)).setLabelsFor(availablePanels.get(moveTo).getName());
						}
					}

					// A relabel from the going-back case can be followed by this one, since both
					// run on the same pass.
					if(newFlow)
					{
						((SidePanel)fixedPanels.get(i)).setLabelsFor(availablePanels.get(moveTo).getName());
					}
					else
					{
						((SidePanel)fixedPanels.get(i)).syncLabelsWithPanel(availablePanels.get(moveTo).getName());
					}
				}
			}
			((Updatable)availablePanels.get(moveTo)).autoExecuteSteps();// Aqui realizo automatizaciones si esta cara las tiene
		}
	}
	
	/**
	 * Para obtener el nombre interno del panel (en xml) de acuerdo al lugar que ocupa en las caras
	 */
	public static String getStageByIndex(int index)
	{
		// Only a null list element's NullPointerException is caught and turned into null; an
		// out-of-range index still throws IndexOutOfBoundsException.
		try{
			return availablePanels.get(index).getName();	
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Cada panel de cara mutable tiene una visualización (o nombre) en la barra lateral que se toma
	 * del propio panel luego de actualizar sus componentes con el idioma actual
	 */
	public static String getStageDisplayByName(String panelName)
	{
		((Updatable)availablePanels.get(getStageIndexByName(panelName))).updateComponents(); // Change every label with current idiom
		// The panel is re-translated first so its side-panel text is in the current language; an
		// unknown name gives index -1 and get(-1) throws.
		return ((ImagePanel)availablePanels.get(getStageIndexByName(panelName))).getSidePanelDisplay();
	}
	/**
	 * Each fixed panel is given the negation of block through setBlockComponents; when block is
	 * false the footer also receives the current stage index and total.
	 */
	public static void blockGUI(boolean block)
	{
		for(JPanel panel : fixedPanels)
		{
			if(panel.getName().equals("FooterPanel") && !block)
			{
				((Updatable)panel).setBlockComponents(!block);
				((FooterPanel)panel).setFooterStage(getCurrentStageIndex(), totalStages());
				
			}
			else
			{
				((Updatable)panel).setBlockComponents(!block);
				
			}
			// When the current stage is the update, uninstall or rollback stage, the footer also
			// gets highBlock(false) after the call above.
			if(panel.getName().equals("FooterPanel") && 
			   (getCurrentStageName().equals("UpdatePanel") || 
					   getCurrentStageName().equals("UninstallPanel") ||
					   getCurrentStageName().equals("RollBackPanel")))
			{
				((FooterPanel)panel).highBlock(false);
			}
			
			
		}
	}
	
	/**
	 * Important procedure that prepares installer to uninstall a PACKAGE and let it 
	 * adopt all required characteristics of installation
	 */
	private static void loadUninstallSettings()
	{
		// Runs from the static block, before main and before any frame exists, to set the language
		// of the installed application.
		installer_options.add("old");
		installer_options.add("remove");
		String uninstallPackName = SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name");
		// Without a pack name there is no configuration to read, so the run ends: a dialog when
		// not silent, then lock removal and exit -1.
		if(uninstallPackName == null || uninstallPackName.equals("")){
			FileAccess.logInFile(FileAccess.now()+"Error loading core property uninstall.pack.name");
			if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
				JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR, SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			}
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		installer_logic.put("packName", uninstallPackName);
		// Returns pack name, then key, then a list of values; the two enumerations below walk the
		// keys of this pack.
		SystemVariables.applicationsPack = XMLGetter.getFileConfiguration
				(
						SystemProperties.xmlMainFile, 
						"pack", 
						SystemProperties.APPLICATION_NAME, 
						installer_logic.get("packName"), 
						installer_logic.get("osName")
				);
		System.out.println(
				"----------------\n" + SystemProperties.xmlMainFile  + "\n" + 
						"pack" + "\n" + 
						SystemProperties.APPLICATION_NAME + "\n" + 
						installer_logic.get("packName") + "\n" + 
						installer_logic.get("osName") + "\n" + 
						SystemVariables.applicationsPack + "\n" + "----------------" + "\n"
		);
		Enumeration<String> e = SystemVariables.applicationsPack.get(installer_logic.get("packName")).keys();
		String SDFName = "";
		// First pass: the first value of the "sdf" key, matched case-insensitively, is handed to
		// each path lookup; it stays "" if the pack has none.
		Enumeration<String>e2 = SystemVariables.applicationsPack.get(installer_logic.get("packName")).keys();
		while(e2.hasMoreElements()){
			String temp = e2.nextElement();
			if(temp.equalsIgnoreCase("sdf")){
				SDFName = SystemVariables.applicationsPack.get(installer_logic.get("packName")).get(temp).get(0);
				break;
			}
		}		
		boolean languageSet = false;
		// Second pass: the keys containing "registryKey" are tried in turn until one yields a
		// locale, which sets languageSet and ends the search.
		while(e.hasMoreElements() && !languageSet)
		{
			String key = e.nextElement();
			if(key.contains("registryKey"))
			{
				for(int app=0; app<SystemVariables.applicationsPack.get(installer_logic.get("packName")).get(key).size(); app++)
				{
					// An empty result means the application is not found for this key, and the
					// entry is skipped.
					String source = UninstallBehaviors.getInstalledApplicationPath(key, SDFName);
					if(!source.equals("")){
    					try {
							// The stored path is URL-decoded before use, for example "C%3A%5CApp"
							// becomes "C:\App".
							source = URLDecoder.decode(source, "UTF-8").trim();
							String subPath = "";
							if(FileAccess.isOSWindows()){
								// TYPE IS WINDOWS
								subPath = key.substring(key.indexOf("[")+1, key.indexOf("]")) + System.getProperty("file.separator") + "locale.properties";	
							}else{
								// TYPE IS MAC
								subPath = key.substring(key.indexOf("[")+1, key.indexOf("]")) + System.getProperty("file.separator") + "Contents" + System.getProperty("file.separator") + "Resources" + System.getProperty("file.separator") + "locale.properties";	
							}

							// The folder name sits between "[" and "]" in the key:
							// "registryKey[App]" gives "App\locale.properties" on Windows and
							// "App/Contents/Resources/locale.properties" otherwise, under the
							// decoded source.
							File installerPropertiesFile = new File(source + System.getProperty("file.separator") + subPath);
							if(installerPropertiesFile.exists())
							{
								
								Properties propertiesFile = new Properties();
								try
								{
									propertiesFile.load(new FileInputStream(installerPropertiesFile));
									// The "locale" value is split at its first underscore, as in
									// main; without a locale value the loop moves to the next
									// entry and the default language stays.
									if(propertiesFile.getProperty("locale") != null && propertiesFile.getProperty("locale").contains("_"))
									{
										SystemProperties.CURRENT_LANGUAGE = new Locale(propertiesFile.getProperty("locale").substring(0, propertiesFile.getProperty("locale").indexOf("_")), propertiesFile.getProperty("locale").substring(propertiesFile.getProperty("locale").indexOf("_")+1));
									}
									else if(propertiesFile.getProperty("locale") != null)
									{
										SystemProperties.CURRENT_LANGUAGE = new Locale(propertiesFile.getProperty("locale"));
									}else{
										// Remember that each OS has his own static value while detecting language,
										// so if doesn't found any preference then just continue using default language.
										continue;
									}
									System.out.println(SystemProperties.CURRENT_LANGUAGE);						
									// Only SystemLanguage is switched here; no panels exist yet to
									// be updated.
									SystemLanguage.changeLanguage(SystemProperties.CURRENT_LANGUAGE);
									languageSet = true;
									// The break leaves the inner for loop, and languageSet then
									// stops the outer while.
									break;
								}
								catch (FileNotFoundException ex)
								{
									// A read error only logs; the search goes on with the
									// remaining entries.
									FileAccess.logInFile(FileAccess.now()+"Error caught: "+ex.getLocalizedMessage()+". Will load System default language.");
								}
								catch (IOException ex)
								{
									FileAccess.logInFile(FileAccess.now()+"Error caught: "+ex.getLocalizedMessage()+". Will load System default language.");
								}
							}
						} catch (UnsupportedEncodingException ue) {
							// A decoding failure is treated as fatal: the lock is removed and the
							// process exits with -1.
							FileAccess.logInFile(FileAccess.now()+"Error: "+ue.getLocalizedMessage());
							FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
							System.exit(-1);
						}
					}
				}
			}
		}
	}
}
