package com.ti.et.utils.upgrade.software;

/**
 * Dotted version of any number of parts; missing parts read as 0 in getters and comparisons.
 */
public class SoftwareVersion implements Comparable<SoftwareVersion> {

	private static final int majorIndex = 0;
	private static final int minorIndex = 1;
	private static final int patchIndex = 2;
	private static final int buildIndex = 3;
	
	/** The parts of the software version. */
   protected int[] version;

   /**
    * Constructs a Software Version set to #.#; the build is ignored.
    * @param major The first part of the version [#].#
    * @param minor The second part of the version #.[#]
    * @param build Not used.
    */
    public SoftwareVersion(int major, int minor, int build) {
	   // Only two parts are kept, so getPatch and getBuild return 0.
	   version = new int[] { major, minor};
    }
   
   /** Creates an Software Version from a value of #.#.#.#
    * @param major The [#].#.#.# of the version
    * @param minor The #.[#].#.# of the version
    * @param patch The #.#.[#].# of the version
    * @param build The #.#.#.[#] of the version
    */
   public SoftwareVersion(int major, int minor, int patch, int build) {
	   version = new int[] { major, minor, patch, build};
   }
   
   public SoftwareVersion(String value){
	   // A value with no dot throws, so "3" is rejected while "3.0" is accepted; a non-numeric
	   // part throws NumberFormatException.
	   if (null == value || -1 == value.indexOf("."))
		   throw new IllegalArgumentException();
	   
	   String [] version = value.split("\\.");
	   
	   this.version = new int[version.length];
	   
	   for (int i=0; i<version.length; i++)
		   this.version[i] = Integer.parseInt(version[i]);
   }
   
    
	/**
	 * Gets the value at a given index.
	 * If requested index is not in version; it returns 0.
	 * @param index The index from where to get the value.
	 * @return The value at the index or 0
	 */
	private int getValueAt(int index) {
		int value=0;
				
		try {
			// Any index past the end yields 0, which lets versions of unequal length compare.
			value = version[index];
		} catch (Exception e) {}
		
		return value;
	}
    
   public int getMayor(){
	   return getValueAt(majorIndex);
   }
	   
   public int getMinor(){
	   return getValueAt(minorIndex);
   }
   
   public int getPatch(){
	   return getValueAt(patchIndex);
   }
   
   public int getBuild(){
	   return getValueAt(buildIndex);
   }
   
   /**
    * Compares this versions.
    * See {@link Comparable} for more information.
    */
public int compareTo(SoftwareVersion o) {
	   int result=0;
	   
	   // A null argument compares as equal and returns 0.
	   if (null != o){				
			// Compares up to the longer length, so 1.2 and 1.2.0 are equal while 1.2.1 is greater.
			int limit = version.length>=o.version.length?version.length:o.version.length;

			for (int i=0; i< limit; i++) {
				//Missing parts count as 0
				if (getValueAt(i) > o.getValueAt(i)) {
					result = 1;
					break;
				} else if (getValueAt(i) < o.getValueAt(i)) {
					result =  -1;
					break;
				}
			}
	
		}

	return result;
	}

@Override
public String toString() {
	StringBuffer sb = new StringBuffer("");
	for (int i=0; i<version.length; i++)
		sb.append( version[i] + (i==(version.length-1)?"":".") );
	return sb.toString();
}

public boolean isGreaterThan(SoftwareVersion o){
	// Relies on compareTo returning exactly 1 for greater.
	return this.compareTo(o) == 1;
}
 
}
