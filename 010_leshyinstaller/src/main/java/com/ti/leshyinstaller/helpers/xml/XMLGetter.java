package com.ti.leshyinstaller.helpers.xml;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.thread.ThreadStep;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Helper class that wraps transaccion to descomponsable XML queries.
 */
public class XMLGetter
{
	/**
	 * Gets the specified attribute value from the children of a parent tag.
	 * 
	 * @param XMLfile The XML document.
	 * @param XSDfile The resource used as the system id of the document.
	 * @param tagParent The parent.
	 * @param attribute The attribute to search.
	 * @return The list of child tag names paired with their attribute values.
	 */
	public static ArrayList<String[]> getXMLChildProperty(String XMLfile, String XSDfile, String tagParent, String attribute)
	{
		// get a factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try
		{
			// get a new instance of parser
			DocumentBuilder db = dbf.newDocumentBuilder();

			// parse the XML-File
			Document doc = db.parse(XMLGetter.class.getResourceAsStream(XMLfile), XMLGetter.class.getResource(XSDfile).getFile());

			// get a nodelist of the parent elements
			NodeList nl = doc.getElementsByTagName(tagParent);

			ArrayList<String[]> childs = new ArrayList<String[]>();
			// Only the first element named tagParent is read; later elements with the same tag are
			// ignored. Only its direct element children are listed, not deeper descendants.
			for (int x = 0; x < nl.item(0).getChildNodes().getLength(); x++)
			{
				if (nl.item(0).getChildNodes().item(x).getNodeType() == Node.ELEMENT_NODE)
				{
					Element el = (Element) nl.item(0).getChildNodes().item(x);
					// Each entry is {tag name, attribute value}. A child without the attribute
					// gets an empty string from getAttribute, so every element child yields
					// exactly one entry.
					childs.add(new String[] { el.getNodeName(), el.getAttribute(attribute) });
				}
			}

			return childs;
		}
		catch (ParserConfigurationException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());

			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			// A parse failure removes the application lock and terminates the process, so callers
			// never actually receive the null below.
			System.exit(-1);
		}
		catch (SAXException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());

			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (IOException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());

			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}

		return null;
	}

	/**
	 * Validates an XML file again the refered schema.
	 * 
	 * @param XMLfile The XML file.
	 * @param XSDfile The schema file.
	 * @return True if is valid, false other case.
	 */
	public static boolean validateXML(String XMLfile, String XSDfile)
	{

		try
		{
			// Create a factory
			SAXParserFactory factory = SAXParserFactory.newInstance();

			// Turn off standard validation, turn on Schema validation
			factory.setValidating(false);
			// Namespace awareness is needed for the schema set below to be applied; DTD validation
			// stays off.
			factory.setNamespaceAware(true);

			// Establish the schema to use
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			// Set the file and its RT path.
			factory.setSchema(schemaFactory.newSchema(new Source[] { new StreamSource(new XMLGetter().getClass().getClassLoader().getResource("com/ti/leshyinstaller/helpers/xml/" + XSDfile).toString()) }));

			// Get a parser from the factory
			SAXParser parser = factory.newSAXParser();

			XMLReader reader = parser.getXMLReader();
			// A schema error or warning ends the process rather than returning false, so a true
			// result means the parse finished without reaching either handler.
			reader.setErrorHandler(new ErrorHandler()
			{
				/*
				 * (non-Javadoc)
				 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
				 */
				public void fatalError(SAXParseException exception) throws SAXException
				{

				}

				/*
				 * (non-Javadoc)
				 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
				 */
				public void error(SAXParseException e) throws SAXParseException
				{
					System.out.println("Error at " + e.getLineNumber() + " line.");
					System.out.println(e.getMessage());
					System.exit(-1);
				}

				/*
				 * (non-Javadoc)
				 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
				 */
				public void warning(SAXParseException err) throws SAXParseException
				{
					System.out.println(err.getMessage());
					System.exit(-1);
				}
			});

			// Parse the input to see if it is valid
			URL fileToParse=new XMLGetter().getClass().getClassLoader().getResource("com/ti/leshyinstaller/helpers/xml/" + XMLfile);
			// Both the XML file and the schema are resolved relative to this package's resource
			// directory, not the working directory.
			if(fileToParse!=null)
			{
				reader.parse(new InputSource(new XMLGetter().getClass().getClassLoader().getResource("com/ti/leshyinstaller/helpers/xml/" + XMLfile).toString()));
				return true;
			}
			else
			{
				// A missing XML resource is reported as invalid instead of raising an error.
				System.out.println("Invalid or lost file.");
				return false;
			}
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Any parser, schema or IO exception counts as invalid after its stack trace is printed.
		return false;
	}

	/**
	 * Retrieves the attribute values from the specified nodes in the given XML file.
	 * The children of the first root element are browsed until the panel named panelName is found,
	 * then the values of the attribute in its subNode elements are collected.
	 * 
	 * @param XMLfile The XML file to read
	 * @param root The node that contains the element queried.
	 * @param panelName The name of the panel to find.
	 * @param subNode The subtag to find.
	 * @param attribute The attribute value queried.
	 * @param conditions Passed on to the node iteration.
	 * @return The list of values found, or null if there is no root element
	 */
	public static ArrayList<String> iterateXMLPanels(String XMLfile, String root, String panelName, String subNode, String attribute, String... conditions)
	{

		// get a factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// get a new instance of parser
			DocumentBuilder db = dbf.newDocumentBuilder();

			// parse the XML-File
			Document doc = db.parse(XMLGetter.class.getResourceAsStream(XMLfile));
			// get the root nodes
			NodeList nl = doc.getElementsByTagName(root);

			// Only the first element named root is searched. The returned list may be empty if the
			// panel or attribute is not found.
			for (int x = 0; x < nl.getLength(); x++)
			{
				if (nl.item(x).getNodeType() == Node.ELEMENT_NODE)
				{
					ArrayList<String> result = new ArrayList<String>();
					nodeIterator(result, nl.item(x).getChildNodes(), panelName, subNode, attribute, conditions);

					return result;
				}
			}
			// Null is returned only when no element named root exists.
			return null;
		}
		catch (ParserConfigurationException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (SAXException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (IOException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		return null;
	}

	/**
	 * Iterates through a set of nodes to find a NAME tag and then a Subnode tag
	 * 
	 * @param result The array of resulting values.
	 * @param nl The node list to iterate
	 * @param panelName The name value to find
	 * @param subtarget The subtag to find
	 * @param attribute The attribute of the subtag to get
	 * @param conditions Passed on to the nested calls
	 * @return result, filled with the values found.
	 */
	private static ArrayList<String> nodeIterator(ArrayList<String> result, NodeList nl, String panelName, String subtarget, String attribute, String... conditions)
	{

		for (int x = 0; x < nl.getLength(); x++)
		{
			if (nl.item(x).getNodeType() == Node.ELEMENT_NODE)
			{
				// A panel is matched by its "name" attribute, ignoring case. The nested call
				// passes an empty panelName, so names further down are no longer checked once a
				// panel has been entered.
				if (!panelName.equals("") && ((Element) nl.item(x)).getAttribute("name").equalsIgnoreCase(panelName))
				{
					nodeIterator(result, nl.item(x).getChildNodes(), "", subtarget, attribute, conditions);
				}
				else if (nl.item(x).getNodeName().equalsIgnoreCase(subtarget) || subtarget.equals(""))
				{
					NamedNodeMap atribs = nl.item(x).getAttributes();
					for (int i = 0; i < atribs.getLength(); i++)
					{
						if (atribs.item(i).getNodeName().equalsIgnoreCase(attribute))
						{
							result.add(atribs.item(i).getNodeValue());
						}
					}
					// Once an element matches, all of its descendants are scanned with an empty
					// subtarget. Any descendant carrying the attribute adds its value, in document
					// order after the match's own value.
					nodeIterator(result, nl.item(x).getChildNodes(), "", "", attribute, conditions);
				}
			}
		}
		return result;
	}
	
	public static ArrayList<Integer> getSpaceFromPanelMember(String XMLFile, String panelType, String panelName)
	{
		ArrayList<Integer> result=new ArrayList<Integer>();
		
		// The first "space" value of each attribute is used. The order is fixed as x, y, width,
		// height, and a non-numeric value throws NumberFormatException.
		result.add(Integer.parseInt(iterateXMLPanels(XMLFile, panelType, panelName, "space", "x").get(0)));
		result.add(Integer.parseInt(iterateXMLPanels(XMLFile, panelType, panelName, "space", "y").get(0)));
		result.add(Integer.parseInt(iterateXMLPanels(XMLFile, panelType, panelName, "space", "width").get(0)));
		result.add(Integer.parseInt(iterateXMLPanels(XMLFile, panelType, panelName, "space", "height").get(0)));
		
		return result;
	}
	
	public static ArrayList<String> getPanelStageMarks(String XMLFile, String currentPanelName)
	{
		ArrayList<String> result=new ArrayList<String>();
		
		// Index 0 holds "previous" and index 1 holds "next". A stage without these attributes
		// makes get(0) fail.
		result.add(iterateXMLPanels(XMLFile, "ordered", currentPanelName, "stage", "previous").get(0));
		result.add(iterateXMLPanels(XMLFile, "ordered", currentPanelName, "stage", "next").get(0));
		
		return result;
	}

	public static ArrayList<String> getPanelShowConditions(String XMLFile, String panelName)
	{
		// Every "condition" value under the named panel is returned, including those of nested
		// elements.
		return iterateXMLPanels(XMLFile,"ordered",panelName,"condition","value");
	}
	
	/**
	 * Reads the pack configuration, arranged in hasharray = < packageName< TypeOfFiles[j], List[Items]>>
	 * 
	 * @param XMLfile The XML file with values...
	 * @param root The root node that contains all packages.
	 * @param packName The name of the package to search
	 * @param packageName The name of the package entry to read
	 * @param osName The operating system whose paths are kept
	 * @return The configuration of the package and the common paths
	 */
	public static Hashtable<String, Hashtable<String, ArrayList<String>>> getFileConfiguration(String XMLfile, String root, String packName, String packageName, String osName)
	{

		// get a factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Hashtable<String, Hashtable<String, ArrayList<String>>> result = new Hashtable<String, Hashtable<String, ArrayList<String>>>();

		try
		{
			// get a new instance of parser
			DocumentBuilder db = dbf.newDocumentBuilder();

			// parse the XML-File
			Document doc = db.parse(XMLGetter.class.getResourceAsStream(XMLfile));

			// get a nodelist of the root elements
			NodeList nl = doc.getElementsByTagName(root);

			for (int x = 0; x < nl.getLength(); x++)
			{
				if (nl.item(x).getNodeType() == Node.ELEMENT_NODE)
				{
					if (((Element) nl.item(x)).getAttribute("name").equalsIgnoreCase(packName))
					{
						NodeList topRoot = nl.item(x).getChildNodes();

						for (int pkg = 0; pkg < topRoot.getLength(); pkg++)
						{
							if (topRoot.item(pkg).getNodeType() == Node.ELEMENT_NODE)
							{
								// The package tag and its name are compared case-sensitively,
								// while packName above is compared ignoring case.
								if (((Element) topRoot.item(pkg)).getNodeName().equals("package") && ((Element) topRoot.item(pkg)).getAttribute("name").equals(packageName))
								{
									String hashRoot = ((Element) topRoot.item(pkg)).getAttribute("name");

									NodeList contents;

									// /////////////// SDF //////////////////////////
									contents = topRoot.item(pkg).getChildNodes();
									ArrayList<String> listConfig = new ArrayList<String>();
									ArrayList<String> sdf = new ArrayList<String>();
									nodeIterator(sdf, contents, "", "sdf", "name");
									for (int i = 0; i < sdf.size(); i++)
									{
										listConfig.add(sdf.get(i));
									}
									Hashtable<String, ArrayList<String>> subchild = new Hashtable<String, ArrayList<String>>();
									subchild.put("sdf", listConfig);

									// /////////////// PERSISTENCE ///////////////////////////
									contents = topRoot.item(pkg).getChildNodes();
									ArrayList<String> listPersistenceValues = new ArrayList<String>();
									ArrayList<String> persistence = new ArrayList<String>();
									nodeIterator(persistence, contents, "", "persistence", "type");
									for (int i = 0; i < persistence.size(); i++)
									{
										listPersistenceValues.add(persistence.get(i));
									}
									
									persistence = new ArrayList<String>();
									nodeIterator(persistence, contents, "", "persistence", "id");
									for (int i = 0; i < persistence.size(); i++)
									{
										listPersistenceValues.add(persistence.get(i));
									}
									
									// The persistence list holds all "type" values first, then all
									// "id" values. The key is added only when at least one value
									// was found, unlike "sdf" and "steps", which are always
									// present.
									if(listPersistenceValues.size()>0)
									{
										subchild.put("persistence", listPersistenceValues);
									}

									// /////////////// APPLICATIONS ///////////////////////////
									contents = topRoot.item(pkg).getChildNodes();
									listConfig = new ArrayList<String>();
									ArrayList<String> applications = new ArrayList<String>();
									nodeIterator(applications, contents, "", "applications", "common_steps");
									for (int i = 0; i < applications.size(); i++)
									{
										listConfig.add(applications.get(i));
									}
									subchild.put("steps", listConfig);

									for (int el = 0; el < topRoot.item(pkg).getChildNodes().getLength(); el++)
									{
										if (topRoot.item(pkg).getChildNodes().item(el).getNodeType() == Node.ELEMENT_NODE)
										{
											contents = topRoot.item(pkg).getChildNodes().item(el).getChildNodes();

											for (int app = 0; app < contents.getLength(); app++)
											{
												if (contents.item(app).getNodeType() == Node.ELEMENT_NODE)
												{
													// /////////////////// OLDNAMES ///////////////////
													if(((Element) contents.item(app)).getAttribute("oldName")!=null)
													{
														ArrayList<String> listOldNames=new ArrayList<String>();
														StringTokenizer nameList=new StringTokenizer(((Element) contents.item(app)).getAttribute("oldName"),",");
														while(nameList.hasMoreTokens())
														{
															// On non-Windows systems every space is removed from
															// each name. Example: "My App, Old App" gives
															// "MyApp" and "OldApp" there, but "My App" and " Old
															// App" on Windows.
															if(FileAccess.isOSWindows())
																listOldNames.add(nameList.nextToken());
															else
																listOldNames.add(nameList.nextToken().replace(" ", ""));
														}
														// The key is built as "oldName[<name attribute>]".
														// Elements sharing a name overwrite each other's
														// entry.
														subchild.put("oldName["+((Element) contents.item(app)).getAttribute("name")+"]", listOldNames); 
													}

													NodeList paths = contents.item(app).getChildNodes();
													ArrayList<String> resultPathsValue = new ArrayList<String>();
													ArrayList<String> resultPathsOS = new ArrayList<String>();

													nodeIterator(resultPathsValue, paths, "", "path", "value");
													nodeIterator(resultPathsOS, paths, "", "path", "os");
													ArrayList<String> listPaths = new ArrayList<String>();
													// The value and os lists are paired by index. This
													// holds only if every path element carries both
													// attributes; a path missing one of them shifts
													// every later pair.
													for (int i = 0; i < resultPathsValue.size(); i++)
													{
														if (osName.equals(resultPathsOS.get(i)))
														{
															listPaths.add(resultPathsValue.get(i));
														}
													}
													// The key is "<tag>[<name>]", for example
													// "file[core]". It holds only the paths whose os
													// attribute equals osName exactly, compared
													// case-sensitively.
													subchild.put(contents.item(app).getNodeName() + "[" + ((Element) contents.item(app)).getAttribute("name") + "]", listPaths);

													// Get the Registry keys to manipulate, isn't necessary to asign a name to each key.
													ArrayList<String> resultRegistryKeys = new ArrayList<String>();
													nodeIterator(resultRegistryKeys, paths, "", "registryKey", "name");
													// Registry keys are stored only for named elements.
													// Unnamed elements still collect them, but the list
													// is dropped.
													if (!((Element) contents.item(app)).getAttribute("name").equals(""))
													{
														subchild.put("registryKey[" + ((Element) contents.item(app)).getAttribute("name") + "]", resultRegistryKeys);
													}
												}
											}// FIN FOR APP
										}
									} // Fin FOR ELEMENT
									result.put(hashRoot, subchild);
								} // Fin IF package

								// The whole child list of common is scanned on every element
								// child. Each pass therefore rebuilds the same list and overwrites
								// the single "common" entry, so the last write wins with identical
								// content.
								if (((Element) topRoot.item(pkg)).getNodeName().equals("common"))
								{
									NodeList commonTopRoot = ((Element) topRoot.item(pkg)).getChildNodes();
									for (int path = 0; path < commonTopRoot.getLength(); path++)
									{
										if (commonTopRoot.item(path).getNodeType() == Node.ELEMENT_NODE)
										{
											Hashtable<String, ArrayList<String>> subchild = new Hashtable<String, ArrayList<String>>();
											NodeList paths = commonTopRoot;
											ArrayList<String> resultPathsValue = new ArrayList<String>();
											ArrayList<String> resultPathsOS = new ArrayList<String>();

											nodeIterator(resultPathsValue, paths, "", "path", "value");
											nodeIterator(resultPathsOS, paths, "", "path", "os");
											ArrayList<String> listPaths = new ArrayList<String>();
											for (int i = 0; i < resultPathsValue.size(); i++)
											{
												if (osName.equals(resultPathsOS.get(i)))
												{
													listPaths.add(resultPathsValue.get(i));
												}
											}
											subchild.put("common", listPaths);
											result.put(((Element) topRoot.item(pkg)).getNodeName(), subchild);
										} // Fin IF ELEMENT
									}
								} // Fin IF common
							}
						}
					}
				}
			}// fin for
		}
		catch (ParserConfigurationException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (SAXException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (IOException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}

		return result;
	}

	public static ThreadStep[] readSteps(String XMLfile, String stepsFor)
	{
		// The file must pass steps.xsd first. The result is null when validation fails or no steps
		// element matches.
		if(validateXML(XMLfile,"steps.xsd"))
		{
			// get a factory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try
			{
				// get a new instance of parser
				DocumentBuilder db = dbf.newDocumentBuilder();

				// parse the XML-File
				Document doc = db.parse(XMLGetter.class.getResourceAsStream(XMLfile));

				// get a nodelist of <steps> elements
				NodeList nl = doc.getElementsByTagName("steps");

				for (int x = 0; x < nl.getLength(); x++)
				{
					// Only the first steps element whose "for" attribute equals stepsFor exactly
					// is used.
					if (nl.item(x).getNodeType() == Node.ELEMENT_NODE && ((Element) nl.item(x)).getAttribute("for").equals(stepsFor))
					{

						NodeList steps = nl.item(x).getChildNodes();

						int totalSteps = 0;

						// Searchs all Element nodes and counts them.
						for (int step = 0; step < steps.getLength(); step++)
						{
							if (steps.item(step).getNodeType() == Node.ELEMENT_NODE)
							{
								totalSteps++;
							}
						}

						// Two passes are made: the first counts element children so the array has
						// exactly one slot per step, and the second fills it in document order.
						ThreadStep[] stepsInQueue = new ThreadStep[totalSteps];

						totalSteps = 0;
						// Searchs all Element nodes and put them in array
						for (int step = 0; step < steps.getLength(); step++)
						{
							if (steps.item(step).getNodeType() == Node.ELEMENT_NODE)
							{
								NamedNodeMap functionDescription = steps.item(step).getAttributes();

								Object[] params = null;
								if (steps.item(step).hasChildNodes())
								{
									NodeList parameters = steps.item(step).getChildNodes();
									// The array is sized by all child nodes, including whitespace
									// text nodes, and only element positions are filled. Example:
									// two parameters separated by whitespace give 5 slots, with
									// values at indexes 1 and 3 and null elsewhere.
									params = new Object[parameters.getLength()];
									for (int param = 0; param < parameters.getLength(); param++)
									{
										if (parameters.item(param).getNodeType() == Node.ELEMENT_NODE)
										{
											NamedNodeMap attributeList = parameters.item(param).getAttributes();

											// Every parameter element must carry a "value"
											// attribute; getNamedItem returns null otherwise.
											params[param] = attributeList.getNamedItem("value").getNodeValue();
										}
									}
								}

								// The step label uses the index in the raw child list, text nodes
								// included. Labels are therefore not consecutive, for example
								// Step1, Step3, Step5. The attributes name, classpath and function
								// are required.
								stepsInQueue[totalSteps] = new ThreadStep("Step" + step, functionDescription.getNamedItem("name").getNodeValue(), functionDescription.getNamedItem("classpath").getNodeValue(), functionDescription.getNamedItem("function").getNodeValue(), params);

								totalSteps++;
							}
						}

						return stepsInQueue;
					}
				}
			}
			catch (ParserConfigurationException e)
			{
				FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
				// If some error happen, removes the lock file.
				FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
				System.exit(-1);
			}
			catch (SAXException e)
			{
				FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
				// If some error happen, removes the lock file.
				FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
				System.exit(-1);
			}
			catch (IOException e)
			{
				FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
				// If some error happen, removes the lock file.
				FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
				System.exit(-1);
			}
		}

		return null;
	}

	public static ArrayList<String> getRegisteredPacks(String XMLfile, String root)
	{

		// get a factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		ArrayList<String> result = new ArrayList<String>();
		try
		{
			// get a new instance of parser
			DocumentBuilder db = dbf.newDocumentBuilder();

			// parse the XML-File
			Document doc = db.parse(XMLGetter.class.getResourceAsStream(XMLfile));

			// get a nodelist of the root elements
			NodeList nl = doc.getElementsByTagName(root);

			for (int x = 0; x < nl.getLength(); x++)
			{
				if (nl.item(x).getNodeType() == Node.ELEMENT_NODE)
				{
					// Root elements without a name attribute are skipped; the others are listed in
					// document order.
					if (nl.item(x).getAttributes().getNamedItem("name") != null)
					{
						result.add(nl.item(x).getAttributes().getNamedItem("name").getNodeValue());
					}
				}
			}
		}
		catch (ParserConfigurationException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (SAXException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		catch (IOException e)
		{
			FileAccess.logInFile("Error in:" + e.getLocalizedMessage());
			// If some error happen, removes the lock file.
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}

		return result;
	}

	/**
	 * Test method
	 * 
	 * @param args - Not used
	 */
	public static void main(String[] args)
	{
		System.out.println(System.getProperty("os.arch"));
		// The output is printed only when the validated file passes installer.xsd. Hashtable key
		// order is not defined, so the listing order can vary.
		if (validateXML("TI-NspireTS.xml", "installer.xsd"))
		{
			Hashtable<String, Hashtable<String, ArrayList<String>>> result = getFileConfiguration("TI-NspireSS.xml", "pack", "TI-NspireSS", "TI-Nspire Student Software", "win");

			System.out.println(result);

			// loop the elements to the HashArray
			Enumeration<String> e = result.keys();
			while (e.hasMoreElements())
			{
				String key = e.nextElement();
				System.out.println(key);

				Hashtable<String, ArrayList<String>> subHash = result.get(key);
				Enumeration<String> e2 = subHash.keys();
				while (e2.hasMoreElements())
				{
					String subKey = e2.nextElement();
					System.out.println("\t|_" + subKey);

					for (int i = 0; i < subHash.get(subKey).size(); i++)
					{
						System.out.println("\t\t|_" + subHash.get(subKey).get(i));
					}
				}
			}
		}
	}

}
