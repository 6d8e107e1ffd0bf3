package com.ti.leshyinstaller.helpers.callers;

public class VersioningComparator {

	/**
	 * Returns 1 if shippedVersion is greater than detectedVersion
	 * Returns 0 if both versions are equal
	 * Returns -1 if detectedVersion is greater than shippedVersion
	 * Returns -2 if the versions cannot be compared or on error in string conversion to int
	 * @param shippedVersion
	 * @param detectedVersion
	 * @return
	 */
	public static int compareDotVersions(String shippedVersion, String detectedVersion) {

		try {
			// Both checks test shippedVersion. A version with no dot returns -2.
			if (shippedVersion.contains(".") || shippedVersion.contains(".")) {
				String[] partsShipped = shippedVersion.split("\\.");
				String[] partsDetected = detectedVersion.split("\\.");

				if (partsShipped.length==partsDetected.length) {
					for (int part = 0; part<partsShipped.length; part++) {
						if (Integer.parseInt(partsShipped[part])>Integer.parseInt(partsDetected[part])) {
							return 1;
						}
						else if (Integer.parseInt(partsShipped[part])<Integer.parseInt(partsDetected[part])) {
							return -1;
						}
					}

				}
				else if (partsShipped.length>partsDetected.length && partsShipped.length==4) {
					// the third part of a four-part version is skipped
					for (int part = 0; part<partsDetected.length; part++) {
						if (Integer.parseInt(partsShipped[(part==2?part+1:part)])>Integer.parseInt(partsDetected[part])) {
							return 1;
						}
						else if (Integer.parseInt(partsShipped[(part==2?part+1:part)])<Integer.parseInt(partsDetected[part])) {
							return -1;
						}
					}
				}
				else if (partsDetected.length==4) {
					for (int part = 0; part<partsShipped.length; part++) {
						if (Integer.parseInt(partsShipped[part])>Integer.parseInt(partsDetected[(part==2?part+1:part)])) {
							return 1;
						}
						else if (Integer.parseInt(partsShipped[part])<Integer.parseInt(partsDetected[(part==2?part+1:part)])) {
							return -1;
						}
					}
				}
				else {
					return -2;
				}
				// case both are equal
				return 0;
			}
		}
		catch (NumberFormatException e) {
			FileAccess.logInFile(FileAccess.now()+"Error in version conversion to int:"+e.getLocalizedMessage());
			return -2;
		}

		return -2;

	}
	
	
	/**
	 * Compare a dotted shipped version with an undotted detected version
	 * (one digit each for major, minor, patch and extra, followed by the build)
	 * @param shippedVersion
	 * @param detectedVersion
	 * @return
	 */
	public static int compareUndotVersions(String shippedVersion, String detectedVersion) {
		
		String partsShipped[] = shippedVersion.split("\\.");
		int appMajor=0;
		int appMinor=0;
		int appPatch=0;
		int appExtra=0;
		int appBuild=0;
		if (partsShipped.length==4) {
			appMajor=Integer.parseInt(partsShipped[0]);
			appMinor=Integer.parseInt(partsShipped[1]);
			appPatch=Integer.parseInt(partsShipped[2]);
			appExtra=0;
			appBuild=Integer.parseInt(partsShipped[3]);
		}
		else {
			appMajor=Integer.parseInt(partsShipped[0]);
			appMinor=Integer.parseInt(partsShipped[1]);
			appPatch=0;
			appExtra=0;
			appBuild=Integer.parseInt(partsShipped[2]);
		}
	
		
		
		int instMajor=Integer.parseInt(detectedVersion.substring(0, 1));
		int instMinor=Integer.parseInt(detectedVersion.substring(1, 2));
		int instPatch=Integer.parseInt(detectedVersion.substring(2, 3));
		int instExtra=Integer.parseInt(detectedVersion.substring(3, 4));
		int instBuild=Integer.parseInt(detectedVersion.substring(4));
		
		if (appMajor>instMajor) {
			return 1;
		}
		else if (appMajor==instMajor) {
			if (appMinor>instMinor) {
				return 1;
			}
			else if (appMinor==instMinor) {
				if (appPatch>instPatch) {
					return 1;
				}
				else if (appPatch==instPatch) {
					if (appExtra>instExtra) {
						return 1;
					}
					else if (appExtra==instExtra) {
						if (appBuild>instBuild) {
							return 1;
						}
						else if (appBuild==instBuild) {
							return 0;
						}
						else {
							return -1;
						}
					}
					else {
						return -1;
					}
				}
				else {
					return -1;
				}
			}
			else {
				return -1;
			}
		}
		else {
			return -1;
		}
	}
	

}
