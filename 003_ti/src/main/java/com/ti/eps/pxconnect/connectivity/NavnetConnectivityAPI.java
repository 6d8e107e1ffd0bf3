/*
 * Adapts the native NavNet device library to IConnectivityAPI as a lazily created singleton that
 * also receives node connect and disconnect callbacks from the NavNetCommProxy. The file
 * operations share one sequence: create an operation handle, open a connection to the node handle
 * carried by the DeviceAddress, make the NavNet call (enumeration makes several), disconnect, turn
 * any result other than 1 into a DeviceException subtype, and destroy the operation handle in a
 * finally block. Transfers, OS install and screen capture also hand the operation handle to the
 * caller's PXStatus and force its progress to the maximum on exit. Connection callbacks update a
 * list of connected devices and are forwarded to registered DeviceConnectionListeners, and a newly
 * added listener first receives every device already in that list. Most device operations and all
 * listener bookkeeping are synchronized on the instance, so they run one at a time.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.ConnectionHandle;
import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.OpHandle;
import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeleteFileException;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceFileXferException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.DeviceInstallOSException;
import com.ti.eps.pxconnect.app.DeviceNotConnectedException;
import com.ti.eps.pxconnect.app.GenericCommException;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.pxconnect.app.rmDirException;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements both the outward API and the proxy's listener interface, so one object serves
 * requests and also tracks which nodes are present.
 */
public class NavnetConnectivityAPI implements IConnectivityAPI, INodeConnectionListener {

	public static final Logger m_logger = Logger.getLogger(NavnetConnectivityAPI.class.getName());

	/**
	 * Size in bytes of the buffer that receives each entry name during directory enumeration; it
	 * is also passed to dirEnumNext as the capacity.
	 */
	protected final int MAX_NAME_LENGTH = 512;
	/**
	 * Source paths of each successful sendFile and getFile, in call order, shared by all devices;
	 * getSentFileHistory hands out this list itself.
	 */
	protected List<String> mSentFileHistory = new ArrayList<String>();
	/**
	 * Receivers of connect and disconnect events; every method that reads or changes it is
	 * synchronized, so the instance lock guards it.
	 */
	private List<DeviceConnectionListener> deviceConnectionListenerList = new ArrayList<DeviceConnectionListener>();
	/**
	 * Devices currently reported connected by the proxy, kept without repeats on connect and
	 * replayed to each new listener.
	 */
	private List<DeviceAddress> connectedDevices = Collections.synchronizedList(new ArrayList<DeviceAddress>());
	private NavNetCommProxy navNetCommProxy;

	/**
	 * Holder idiom: INSTANCE is built on the first access to this class, which happens in
	 * getInstance, and class initialization guarantees a single construction.
	 */
	private static class SingletonHolderHelper {
		private static final IConnectivityAPI INSTANCE = new NavnetConnectivityAPI();
	}

	/**
	 * Logs the native library search path at CONFIG on every call, then returns the single
	 * instance.
	 */
	public static IConnectivityAPI getInstance() {
		m_logger.log(Level.CONFIG, "java.library.path = " + System.getProperty("java.library.path"));
		return SingletonHolderHelper.INSTANCE;
	}

	/**
	 * Registering with the proxy here lets connection callbacks arrive as soon as the instance
	 * exists, before any DeviceConnectionListener is added; such early events still land in
	 * connectedDevices and are replayed later.
	 */
	private NavnetConnectivityAPI() {
		navNetCommProxy = NavNetCommProxy.getInstance();
		navNetCommProxy.addNodeConnectionListener(this);
	}

	/**
	 * Called with the instance lock held; listeners run on the calling thread, and an exception
	 * from one listener stops delivery to the rest.
	 */
	protected synchronized void fireDeviceConnectionEvent(DeviceAddress deviceAddress, boolean connect) {
		for (DeviceConnectionListener deviceConnectionListener : deviceConnectionListenerList) {
			deviceConnectionListener.deviceConnectionEvent(deviceAddress, connect);
		}
	}

	@Override
	public synchronized void shutdown() {
		navNetCommProxy.shutdown();
	}

	@Override
	public synchronized void addNodeNotificationListener(DeviceConnectionListener listener) {
		deviceConnectionListenerList.add(listener);
		
		// Replays each device already connected as a connect event so a late listener starts with
		// the same view as earlier ones; holding the lock keeps a real event from interleaving
		// with the replay.
		for (DeviceAddress da : connectedDevices) {
			listener.deviceConnectionEvent(da, true);
		}
	}

	@Override
	public synchronized void removeNodeNotificationListener(DeviceConnectionListener listener) {
		// Removing a listener that is not in the list does nothing.
		deviceConnectionListenerList.remove(listener);
	}

	@Override
	public synchronized String getUserDataPath(DeviceAddress deviceAddress) throws DeviceException {
		// Always the root; rename uses this value as the separator it searches for in a path.
		return "/";
	}

	@Override
	public synchronized byte[] getDeviceDisplayDataArray(DeviceAddress deviceAddress, int size, PXStatus status,
			Rectangle rectangle) throws DeviceException {
		byte[] screendata;
		int result = 0;
		// The operation handle is created before the null check so the finally block can always
		// destroy it.
		OpHandle opHandle = NavNet.createOperationHandle();
		// Buffer sized by the caller; the same size goes to NavNet through the IntegerBox as its
		// capacity.
		screendata = new byte[size];

		try {
			NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
			if (null == connectedNode) {
				throw new DeviceNotConnectedException();
			} else {
				// Exposes the handle through the status while the native call runs; finally clears
				// it again.
				status.setOpHandle(opHandle);
				IntegerBox integerBox = new IntegerBox(size);
				result = NavNet.getNodeScreen(connectedNode, opHandle, screendata, integerBox, rectangle);
				// 1 means success; -273, -259 and -258 are treated as a lost device, and any other
				// value as a generic failure.
				if (result != 1) {
					switch (result) {
					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new GenericCommException();
					}
				}
			}
		} finally {
			// Runs on success and failure alike, so a progress display always reaches its end.
			status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
			status.setOpHandle(null);
			NavNet.destroyOperationHandle(opHandle);
		}
		return screendata;
	}

	@Override
	public synchronized void getDeviceInfo(DeviceAddress deviceAddress, DeviceInfo devInfo) throws DeviceException {
		NodeHandle node;
		int result = 0;
		OpHandle opHandle = null;

		// A null address is handled like an unconnected device instead of failing on getHandle.
		if (deviceAddress == null) {
			node = null;
		} else {
			node = (NodeHandle) deviceAddress.getHandle();
		}

		opHandle = NavNet.createOperationHandle();

		try {
			if (null == node) {
				throw new DeviceNotConnectedException();
			} else {
				NodeInfo nodeInfo = new NodeInfo();
				// NodeInfo is filled by the native call and copied field by field into devInfo
				// only on success, so devInfo is left untouched on any failure.
				result = NavNet.getNodeInfo(node, opHandle, nodeInfo);
				if (result != 1) {
					m_logger.log(Level.SEVERE, "    getNodeInfo returned: " + result);
					switch (result) {
					case -273:
						m_logger.log(Level.SEVERE, "getNodeInfo error: TI_NN_ERR_PROTOCOL");
						throw new DeviceNotConnectedException();
					case -259:
						m_logger.log(Level.SEVERE, "getNodeInfo error: TI_NN_ERR_NODE_UNRESPONSIVE");
						throw new DeviceNotConnectedException();
					case -258:
						m_logger.log(Level.SEVERE, "getNodeInfo error: TI_NN_ERR_INCOMPLETE_TRANSACTION");
						throw new DeviceNotConnectedException();
					default:
						m_logger.log(Level.SEVERE, "getNodeInfo error: GenericComm");
						throw new GenericCommException();
					}
				} else {
					devInfo.setBatteryLevel(nodeInfo.getBattery());
					// Storage values are divided by 1024 with integer division, which truncates:
					// 1536500 becomes 1500.
					devInfo.setAvailableMemoryKB(nodeInfo.getStorageAvailable() / 1024);
					devInfo.setTotalMemoryKB(nodeInfo.getStorage() / 1024);
					devInfo.setElectronicID(nodeInfo.getElectronicId());
					devInfo.setImageHeight(nodeInfo.getScreen().getHeight());
					devInfo.setImageWidth(nodeInfo.getScreen().getWidth());
					devInfo.setImageBitsPerPixel(nodeInfo.getScreen().getBitsPerPixel());
					devInfo.setDeviceName(nodeInfo.getName());
					devInfo.setValidFileExtensions(nodeInfo.getFileExtensions());
					devInfo.setValidOSExtensions(nodeInfo.getOsExtensions());
					devInfo.setDeviceCode(nodeInfo.getDeviceCode());
					devInfo.setScreen(nodeInfo.getScreen());
					devInfo.setOsVersion(nodeInfo.getVersion());
					devInfo.setBoot1Ver(nodeInfo.getBoot1Version());
					devInfo.setBoot2Ver(nodeInfo.getBoot2Version());
					devInfo.setCharging(nodeInfo.getCharging());
					devInfo.setRam(nodeInfo.getRam());
					devInfo.setRamAvailable(nodeInfo.getRamAvailable());
					devInfo.setRunLevel(nodeInfo.getRunLevel());
					devInfo.setSerialNumber(nodeInfo.getSerialNumber());
					devInfo.setClockSpeed(nodeInfo.getClockSpeed());
					devInfo.setHardwareVersion(nodeInfo.getHardwareVersion());
					devInfo.setRechargeableBatteryCapacity(nodeInfo.getRechargeableBatteryCapacity());
					devInfo.setRechargeableBatteryCharging(nodeInfo.getRechargeableBatteryCharging());
					devInfo.setKeypadType(nodeInfo.getKeypadType());
				}
			}
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.INFO, "    getDeviceInfo returned with devInfo = " + devInfo);
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
		}
	}

	@Override
	public synchronized boolean isDeviceStillResponsive(DeviceAddress deviceAddress) {
		// Always reports true; the device is not contacted.
		boolean stillResponsive = true;

		return stillResponsive;
	}

	@Override
	public synchronized FileAttributes[] enumDirectory(DeviceAddress deviceAddress, String folderPath)
			throws DeviceException {
		FileAttributes[] fileAttrs;
		int result = 0;
		// Collects converted entries in order; it becomes an array only after the connection is
		// closed.
		Vector<FileAttributes> fileAttrsVec = new Vector<FileAttributes>();
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();

		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		try {
			if (null != connectedNode) {
				// Each file operation opens its own connection with the same 16480 argument and
				// closes it before returning.
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				// A missing node handle is folded into -259 so it takes the same not-connected
				// path as a failed connect.
				result = -259;
			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				try {
					m_logger.log(Level.INFO, "dirEnumInit(" + connectedNode + "," + folderPath + ")");
					// At this step -264 means the folder was not found; any other failure is
					// reported as not connected.
					result = NavNet.dirEnumInit(connectionHandle, opHandle, folderPath);
					m_logger.log(Level.INFO, "dirEnumInit() returned -> " + result);
					if (result != 1) {
						switch (result) {
						case -264:
							throw new DeviceFileNotFoundException();
						default:
							throw new DeviceNotConnectedException();
						}
					}

					// One buffer is reused for every entry; each name is cut at its first NUL byte
					// below.
					byte[] nameAsBytes = new byte[MAX_NAME_LENGTH];

					// Each pass reads one entry. A result of 1 or 2 is converted and added, but
					// only 1 satisfies this condition, so a 2 adds its entry and then ends the
					// loop.
					while (result == 1) {
						com.ti.eps.navnet.FileAttributes navNetFileAttrs = new com.ti.eps.navnet.FileAttributes();
						m_logger.log(Level.FINE, "  dirEnumNext()");
						result = NavNet.dirEnumNext(opHandle, nameAsBytes, MAX_NAME_LENGTH, navNetFileAttrs);
						m_logger.log(Level.FINE, "  dirEnumNext() returned -> " + result);
						if (result != 1 && result != 2) {
							switch (result) {
							case -274:
								// ends the loop without adding an entry
								continue;
							case -259:
							case -273:
							case -258:
								throw new DeviceNotConnectedException();
							default:
								throw new GenericCommException();
							}
						}
						FileAttributes pxFileAttrs;
						pxFileAttrs = new FileAttributes();
						pxFileAttrs.setDate(navNetFileAttrs.getDate());
						pxFileAttrs.setIsFolder(navNetFileAttrs.isDirectory());

						try {
							// Decodes the whole buffer as UTF-8 and keeps the text before the
							// first NUL, so the bytes of "doc.tns" followed by zeros give
							// "doc.tns".
							String name = new String(nameAsBytes, "UTF-8");
							pxFileAttrs.setName(name.substring(0, name.indexOf('\0')));
						} catch (UnsupportedEncodingException uee) {
							m_logger.log(Level.SEVERE, "UnsupportedEncodingException at dirEnumNext "
									+ uee.getMessage());
							// Every JVM must support UTF-8, so this branch is not expected; if
							// taken, the entry is still added with an empty name.
							pxFileAttrs.setName("");
						}

						pxFileAttrs.setSize(navNetFileAttrs.getSize());
						fileAttrsVec.add(pxFileAttrs);
						m_logger.log(Level.FINE, "    enumerated item name: " + pxFileAttrs.getName());
					}
					m_logger.log(Level.INFO, "dirEnumDone()");
					// Ends the enumeration on the operation handle; the connection is closed by
					// the finally that follows.
					NavNet.dirEnumDone(opHandle);
					m_logger.log(Level.INFO, "dirEnumDone() returned");
				} finally {
					NavNet.disconnect(connectionHandle);
				}
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
			connectionHandle = null;
		}

		// An empty folder yields a zero-length array, not null.
		fileAttrs = fileAttrsVec.toArray(new FileAttributes[fileAttrsVec.size()]);
		return fileAttrs;
	}

	@Override
	public synchronized FileAttributes getFileAttributes(DeviceAddress deviceAddress, String fullPath)
			throws DeviceException {
		int result = 0;
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();

		FileAttributes pxFileAttrs = null;
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				com.ti.eps.navnet.FileAttributes navNetFileAttrs = new com.ti.eps.navnet.FileAttributes();
				m_logger.log(Level.FINE, "    calling getFileAttrbs for " + fullPath);
				result = NavNet.getFileAttributes(connectionHandle, opHandle, fullPath, navNetFileAttrs);
				m_logger.log(Level.FINE, "    getFileAttrbs returned: " + result);
				// Disconnecting before the result check closes the connection on both the success
				// and the error path; the other file operations do the same.
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					// Mappings are per method: here -276 and -282 mean not found, while sendFile
					// maps them to path errors.
					switch (result) {
					case -282:
					case -276:
					case -270:
					case -264:
						throw new DeviceFileNotFoundException();
					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new GenericCommException();
					}
				} else {
					// Only date, folder flag and size are copied; the name is left unset.
					pxFileAttrs = new FileAttributes();
					pxFileAttrs.setDate(navNetFileAttrs.getDate());
					pxFileAttrs.setIsFolder(navNetFileAttrs.isDirectory());
					pxFileAttrs.setSize(navNetFileAttrs.getSize());
				}
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
			connectionHandle = null;
		}
		return pxFileAttrs;
	}

	@Override
	public synchronized void installOS(DeviceAddress deviceAddress, String osFileFullPath, PXStatus status)
			throws DeviceException {
		// installOS works on the node handle directly and opens no file connection.
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "installOS(" + connectedNode + " , " + osFileFullPath + ")");
		OpHandle opHandle = NavNet.createOperationHandle();
		int result = 0;

		try {
			if (null == connectedNode) {
				throw new DeviceNotConnectedException();
			} else {
				status.setOpHandle(opHandle);
				// Filled in by NavNet with the space shortfall and read only for the -1 result.
				IntegerBox osInstallSpaceDeficit = new IntegerBox(0);
				result = NavNet.installOS(connectedNode, opHandle, osFileFullPath, osInstallSpaceDeficit);

				if (result != 1) {
					switch (result) {
					case -1:
						// report the missing space in KB, at least 1
						int deficitInKB = osInstallSpaceDeficit.getValue() / 1024;
						// For example, a shortfall of 3000 gives 2 and one of 500 gives 0, which
						// is raised to 1.
						if (deficitInKB == 0) {
							deficitInKB = 1;
						}
						// The KB figure reaches the caller through the status, since the exception
						// carries only a message key.
						status.setErrorDetail(new Integer(deficitInKB));
						throw new DeviceInstallOSException("Error.DeviceInstallOS.DiskFull");
					case -3:
						throw new DeviceInstallOSException("Error.CantDowngrade");
					case -269:
						throw new DeviceInstallOSException("Error.DeviceInstallOS.Busy");
					case -270:
						throw new DeviceInstallOSException("Error.DeviceInstallOS.BadFile");
					case -271:
						throw new DeviceInstallOSException("Error.DeviceInstallOS.BatteryLow");
					// Cancellation sets the status error and returns normally instead of throwing;
					// the transfer methods handle -266 the same way.
					case -266:
						status.setError("Error.OperationCancelled");
						break;
					case -277:
					case -264:
						throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
					case -259:
					case -273:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new GenericCommException();
					}
				}
			}
		} finally {
			status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
			status.setOpHandle(null);
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    installOS returned: " + result);
		}
	}

	@Override
	public synchronized void sendFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
			PXStatus status) throws DeviceException {
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "sendFile(" + connectedNode + " , " + srcFullPath + " , " + destFullPath + ")");
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}

			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				status.setOpHandle(opHandle);
				result = NavNet.putFile(connectionHandle, opHandle, srcFullPath, destFullPath);
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					switch (result) {
					case -285:
					case -276:
						throw new DeviceFileXferException("Error.DeviceFileXfer.Send.BadPath");
					case -1:
						throw new DeviceFileXferException("Error.DeviceFileXfer.DeviceDiskFull");
					case -275:
						throw new DeviceFileXferException("Error.DeviceFileXfer.Send.DestMissing");
					case -282:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PathTooLong");
					// -284 is not treated as a failure: the status gets a detail message key, the
					// method returns normally, and the path is not recorded because that only
					// happens on 1.
					case -284:
						status.setErrorDetail("SendFile.UnsupportedFilesSkipped.Message");
						break;
					// Reported through the status only, so no history entry is made.
					case -266:
						status.setError("Error.OperationCancelled");
						break;
					case -278:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PermissionDenied");
					case -283:
						throw new DeviceFileXferException("Error.DeviceVersionSubfoldersRule");
					case -277:
					case -264:
						throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new GenericCommException();
					}
				} else {
					// Only a result of 1 records the source path.
					mSentFileHistory.add(srcFullPath);
				}
			}
		} finally {
			status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
			status.setOpHandle(null);
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    sendFile returned: " + result);
		}
	}

	@Override
	public synchronized void getFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
			PXStatus status) throws DeviceException {
		// Follows the sendFile sequence; the differences are its error keys and its host-side disk
		// full and IO cases.
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "getFile(" + connectedNode + " , " + srcFullPath + " , " + destFullPath + ")");
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}

			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				status.setOpHandle(opHandle);
				result = NavNet.getFile(connectionHandle, opHandle, srcFullPath, destFullPath);
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					switch (result) {
					case -282:
					case -276:
						throw new DeviceFileXferException("Error.DeviceFileXfer.ToHostFailure");
					case -278:
					case -275:
						throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
					case -1:
						throw new DeviceFileXferException("Error.DeviceFileXfer.HostDiskFull");
					case -264:
						throw new DeviceFileXferException("Error.DeviceFileXfer.Get.BadPath");
					case -266:
						status.setError("Error.OperationCancelled");
						break;
					case -277:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PermissionDenied");
					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new GenericCommException();
					}
				} else {
					// getFile records its srcFullPath in the same history that sendFile uses.
					mSentFileHistory.add(srcFullPath);
				}
			}
		} finally {
			status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
			status.setOpHandle(null);
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    getFile returned: " + result);
		}
	}

	@Override
	public synchronized void copyFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
			PXStatus status) throws DeviceException {
		// Unlike sendFile and getFile, a successful copy records nothing in the history.
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "copyFile(" + connectedNode + " , " + srcFullPath + " , " + destFullPath + ")");
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				status.setOpHandle(opHandle);
				result = NavNet.copyFile(connectionHandle, opHandle, srcFullPath, destFullPath);
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					switch (result) {
					case -264:
						throw new DeviceFileXferException("Error.DeviceFileXfer.Copy.BadPath");

					case -282:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PathTooLong");
					case -1:
						throw new DeviceFileXferException("Error.DeviceFileXfer.DeviceDiskFull");
					case -278:
					case -277:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PermissionDenied");
					case -266:
						status.setError("Error.OperationCancelled");
						break;
					// -276 maps to the same path-too-long key as -282 here.
					case -276:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PathTooLong");
					case -275:
						throw new DeviceFileXferException("Error.DeviceFileXfer.Copy.DestMissing");
					case -283:
						throw new DeviceFileXferException("Error.DeviceVersionSubfoldersRule");
					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new GenericCommException();
					}
				}
			}
		} finally {
			status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
			status.setOpHandle(null);
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    copyFile returned: " + result);

		}
	}

	@Override
	public synchronized void mkDir(DeviceAddress deviceAddress, String dirFullPath) throws DeviceException {
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "mkDir(" + connectedNode + " , " + dirFullPath + ")");
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				// mkDir takes no status, so no progress or cancellation is reported.
				result = NavNet.mkDir(connectionHandle, opHandle, dirFullPath);
				NavNet.disconnect(connectionHandle);
				// Listed transport codes become GenericCommException and anything unlisted falls
				// to MkDirException, so adding a case here changes which exception callers see.
				if (result != 1) {
					switch (result) {

					case -264:
						throw new DeviceFileNotFoundException();
					case -283:
						throw new DeviceHierarchyException("Error.DeviceSubfoldersLimitRule");
					case -282:
						throw new DeviceFileXferException("Error.DeviceFileXfer.PathTooLong");

					case -269:
					case -268:
					case -208:
					case -2:
						throw new GenericCommException();
					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new MkDirException();
					}
				}
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    mkDir returned: " + result);
		}
	}

	@Override
	public synchronized void delete(DeviceAddress deviceAddress, String fullPath) throws DeviceException {
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "delete( " + connectedNode + " , " + fullPath + ")");
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				// As in mkDir, unlisted codes become DeleteFileException rather than
				// GenericCommException.
				result = NavNet.deleteFile(connectionHandle, opHandle, fullPath);
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					switch (result) {
					case -264:
						throw new DeviceFileNotFoundException();
					case -269:
					case -268:
					case -208:
					case -2:
						throw new GenericCommException();

					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new DeleteFileException();
					}

				}
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    delete returned: " + result);

		}
	}

	@Override
	public synchronized void rename(DeviceAddress deviceAddress, String fullPath, String newName) throws DeviceException {
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "rename(" + connectedNode + " , " + fullPath + " , " + newName + ")");
		// Separators are rejected up front so the new name cannot move the item into another
		// folder.
		if (newName.contains("/") || newName.contains("\\")) {
			throw new RenameFileException("Error.RenameBadChars");
		}
		String rootPath = getUserDataPath(deviceAddress);
		// Keeps the parent folder of fullPath and appends newName: with root "/", "/docs/a.tns"
		// and "b.tns", lastIndexOf gives 5 and the result is "/docs/b.tns"; a path with no "/"
		// yields newName alone.
		String newName2Use = fullPath.substring(0, fullPath.lastIndexOf(rootPath) + 1) + newName;
		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;

			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				result = NavNet.rename(connectionHandle, opHandle, fullPath, newName2Use);
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					switch (result) {
					case -282:
						throw new RenameFileException("Error.RenamePathTooLong");

					case -276:
					case -270:
						throw new RenameFileException("Error.RenameInvalidFile");
					case -279:
						throw new RenameFileException("Error.RenameAlreadyExists");

					case -285:
						throw new RenameFileException("Error.RenameBadChars");

					// -283 surfaces as DeviceFileXferException, not RenameFileException.
					case -283:
						throw new DeviceFileXferException("Error.DeviceVersionSubfoldersRule");
					case -1:
						throw new RenameFileException("Error.Rename.DeviceDiskFull");

					case -269:
					case -268:
					case -208:
					case -2:
						throw new GenericCommException();

					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new RenameFileException();
					}

				}
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    rename returned: " + result);

		}
	}

	@Override
	public synchronized void rmDir(DeviceAddress deviceAddress, String dirFullPath) throws DeviceException {
		NodeHandle connectedNode = (NodeHandle) deviceAddress.getHandle();
		m_logger.log(Level.INFO, "rmDir(" + connectedNode + " , " + dirFullPath + ")");

		OpHandle opHandle = NavNet.createOperationHandle();
		ConnectionHandle connectionHandle = new ConnectionHandle();
		int result = 0;
		try {
			if (null != connectedNode) {
				result = NavNet.connect(connectedNode, 16480, connectionHandle);
			} else {
				result = -259;
			}
			if (result != 1) {
				throw new DeviceNotConnectedException();
			} else {
				result = NavNet.rmDir(connectionHandle, opHandle, dirFullPath);
				NavNet.disconnect(connectionHandle);
				if (result != 1) {
					// -270 and -264 are both not found; -269 is not in the generic group here, so
					// it reaches rmDirException.
					switch (result) {
					case -270:
					case -264:
						throw new DeviceFileNotFoundException();

					case -268:
					case -208:
					case -2:
						throw new GenericCommException();

					case -273:
					case -259:
					case -258:
						throw new DeviceNotConnectedException();
					default:
						throw new rmDirException();
					}
				}
			}
		} finally {
			NavNet.destroyOperationHandle(opHandle);
			m_logger.log(Level.INFO, "    rmDir returned: " + result);
		}
	}

	@Override
	public void clearSentFileHistory(DeviceAddress deviceAddress) {
		// Clears the shared history for every device; deviceAddress is ignored.
		mSentFileHistory.clear();
	}

	@Override
	public List<String> getSentFileHistory(DeviceAddress deviceAddress) {
		// Returns the live list, so the caller sees later additions and clears.
		return mSentFileHistory;
	}

	@Override
	public void nodeConnected(INodeID node) {
		// Proxy callback; forwarded to the synchronized handler so it is serialized with device
		// operations and listener changes.
		deviceConnectionEvent(node, true);
	}

	@Override
	public void nodeDisconnected(INodeID node) {
		deviceConnectionEvent(node, false);
	}

	public synchronized void deviceConnectionEvent(INodeID deviceID, boolean connect) {
		// The flag is always true, so every event is handled.
		boolean shouldFireDeviceConnectionEvent = true;
		if (shouldFireDeviceConnectionEvent) {
			// Maps the proxy's node handle to a DeviceAddress and attaches the node ID to it
			// before it is stored or passed to listeners.
			DeviceAddress da = DeviceAddress.getInstance(deviceID.getHandle());
			da.setINodeID(deviceID);
			if (connect) {
				// A repeated connect adds no second entry, as judged by the list's contains, but
				// listeners are still notified.
				if (!connectedDevices.contains(da)) {
					connectedDevices.add(da);
				}
			} else {
				// A disconnect removes the matching entry, if any, and is forwarded even when none
				// was present.
				connectedDevices.remove(da);
			}

			fireDeviceConnectionEvent(da, connect);
		}
	}

	/**
	 * Empty: listening already begins when the constructor registers with the proxy.
	 */
	public void startListeningDeviceConnectionEvents() {
	}

	/**
	 * Asks the proxy to identify the node with the flag set to true; failures are logged and not
	 * thrown, so the caller gets no signal of them.
	 */
	public void identifyDevice(DeviceAddress deviceAddress) {
		if (null == deviceAddress) {
			throw new IllegalArgumentException("deviceAddress can not be null !!!");
		}
		try {
			navNetCommProxy.identifyNode(deviceAddress.getNodeID(), true);
		} catch (NodeNotResponsiveException e) {
			m_logger.log(Level.SEVERE, "Error identifying node", e);
		} catch (NodeCommException e) {
			m_logger.log(Level.SEVERE, "Error identifying node", e);
		}
	}

	/**
	 * Same as the one-argument form but passes the caller's blinking flag; failures are printed or
	 * logged and never rethrown.
	 */
	@Override
	public void identifyDevice(DeviceAddress deviceAddress, boolean blinking) {
		if (null == deviceAddress) {
			throw new IllegalArgumentException("deviceAddress can not be null !!!");
		}
		try {
			try {
				navNetCommProxy.identifyNode(deviceAddress.getNodeID(), blinking);
			} catch (NodeCommException e) {
				e.printStackTrace();
			}
		} catch (NodeNotResponsiveException e) {
			m_logger.log(Level.SEVERE, "NodeNotResponsiveException while calling identifyDevice for device : "
					+ deviceAddress);
		}
	}

}
