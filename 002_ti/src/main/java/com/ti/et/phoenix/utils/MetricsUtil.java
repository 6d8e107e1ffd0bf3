package com.ti.et.phoenix.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class keep track of all the metrics recorded this application is running. Everything is store
 * in a map and an entry has this structure:
 * 	Map<Key, Map.Entry<Caller, Timestamp>> where 
 * 	Caller is the class that generate the metric
 * 	Timestamp is the time where the metric before called 
 * 
 */

public final class MetricsUtil {
	/* Logger for this class */
	private final static Logger LOG = Logger.getLogger(MetricsUtil.class.getSimpleName());

	/* Hold the metrics used for this application */
	private Map<String, Map.Entry<String, Long>> metrics;

	/* Instance of the class */
	private static final MetricsUtil INSTANCE = new MetricsUtil();

	/**
	 * Private constructor, Singleton
	 */
	private MetricsUtil() {
		// A LinkedHashMap keeps insertion order, so printMetrics lists metrics in the order they
		// were first recorded. Re-adding an existing key replaces its entry in place.
		this.metrics = new LinkedHashMap<String, Map.Entry<String, Long>>();
	}

	/**
	 * Add a new metric into the map.
	 * 
	 * @param key
	 */
	public void addMetric(String key) {
		addMetric(key, System.currentTimeMillis());
	}

	/**
	 * Add a new metric into the map.
	 * 
	 * @param key
	 */
	public void addMetric(Class<?> clz, String key) {
		addMetric(clz, key, System.currentTimeMillis());
	}

	/**
	 * Add a new metric into the map using the timestamp passed as argument.
	 * 
	 * @param key
	 * @param timeStamp
	 */
	public void addMetric(String key, long timeStamp) {
		// With no caller given, the caller is recorded as MetricsUtil itself.
		addMetric(getClass(), key, timeStamp);
	}

	/**
	 * Add a new metric into the map using the timestamp passed as argument.
	 * 
	 * @param key
	 * @param timeStamp
	 */
	public void addMetric(Class<?> clz, String key, long timeStamp) {
		Class<?> lclz = getClass();
		if(clz != null) {
			lclz = clz;
		}
		// A throwaway one-entry map is used only to obtain a Map.Entry holding the caller's simple
		// name and the timestamp. A null class falls back to MetricsUtil.
		Map<String, Long> map = new HashMap<String, Long>();
		map.put(lclz.getSimpleName(), Long.valueOf(timeStamp));
		Map.Entry<String, Long> entry = map.entrySet().iterator().next();
		this.metrics.put(key, entry);
	}

	/**
	 * 
	 * @param key
	 * @return The metrics for the key asked.
	 */
	public Map.Entry<String, Long> getMetric(String key) {
		return this.metrics.get(key);
	}

	/**
	 * 
	 * @param key
	 * @return The time without caller and unit representation
	 */
	public long getTimeFromMetric(String key) {
		Map.Entry<String, Long> entry = this.metrics.get(key);
		if (entry == null) {
			// -1 means the key was never recorded.
			return -1;
		}
		return entry.getValue().longValue();
	}

	/**
	 * Print the time difference between initKey and endKey.
	 * 
	 * @param initKey
	 * @param endKey
	 */
	public void printMetric(String initKey, String endKey) {
		Map.Entry<String, Long> initEntry = this.metrics.get(initKey);
		Map.Entry<String, Long> endEntry = this.metrics.get(endKey);
		StringBuffer sb = new StringBuffer();
		sb.append("PRINT METRIC: From (").append(initKey).append(") to (").append(endKey).append("): ");
		// Logs 0 ms when either key is missing, which cannot be told apart from a real zero
		// interval.
		long time = 0;
		if ((initEntry != null) && (endEntry != null)){
			time = endEntry.getValue().longValue() - initEntry.getValue().longValue();
		}
		sb.append(time).append(" (ms)");
		LOG.info(sb.toString());
	}

	public void printMetrics() {
		StringBuffer sb = new StringBuffer();
		LOG.info("System info:" + "\n" +
			"os.name: " + System.getProperty("os.name") + "\n" +
			"os.arch: " + System.getProperty("os.arch") + "\n" + 
			"os.arch.data.model: " + System.getProperty("os.arch.data.model") + "\n" + 
			"browser: " + System.getProperty("browser") + "\n" + 
			"browser.version: " + System.getProperty("browser.version") + "\n" + 
			"os.name: " + System.getProperty("os.name") + "\n" + 
			"os.name: " + System.getProperty("os.name"));
		sb.append("Metrics CVS format:").append("\n");
		sb.append("\"Metric Key\",\"Caller\",\"Metric Timestamp\"" + "\n");
		// Rows are printed as quoted CSV: key, caller, timestamp.
		for (Map.Entry<String, Map.Entry<String, Long>> row : this.metrics.entrySet()) {
			sb.append("\"").append(row.getKey()).append("\"");
			Map.Entry<String, Long> entry = row.getValue();
			if (entry != null) {
				sb.append(",\"").append(entry.getKey()).append("\"")
					.append(",\"").append(entry.getValue()).append("\"").append("\n");
			}
		}
		LOG.info(sb.toString());
	}

	/**
	 * 
	 * @return an Instance of this class
	 */
	public static MetricsUtil getInstance() {
		return INSTANCE;
	}

	@Override
	public String toString() {
		return "MetricsUtil: " + this.metrics;
	}
}
