package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.PublishViewImage;

import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/*
  This is the temporary object store reference to cache Images.

  weakMap keeps the images of the PublishViewImage objects, keyed by the
  hash code of the PublishViewImage.

  nspireObjectImgTracker keeps actual reference to PublishviewImage and is used to break the circular references by setting
  its image to 'null' value.

 */


public class PublishViewTracker {

	/**
	 * Entries here are kept only while their String key stays reachable; keys are made with new
	 * Integer.toString calls, so an entry can vanish at any GC and getImage must allow for null.
	 */
	private Map<String,Object> weakMap = null;
    private Map<String,PublishViewImage> nspireObjectImgTracker = null;
	
	public PublishViewTracker() {
		
		if(weakMap == null) {
			weakMap = new WeakHashMap<String,Object>();
		}
		
		if(nspireObjectImgTracker == null) {
			nspireObjectImgTracker = new HashMap<String,PublishViewImage>(); 
		}
	}
	
	/**
	 * Optimization runs before storing, so the cached image is the reduced one.
	 */
	public void put(PublishViewImage value) {
		reduceImgResolution(value);
		// Keyed by hashCode, so two images with equal hash codes replace each other in both maps.
		nspireObjectImgTracker.put(Integer.toString(value.hashCode()), value);
		weakMap.put(Integer.toString(value.hashCode()), value.getImage());
	}
	
	public void remove(int key) {
		String keyStr = Integer.toString(key);
		PublishViewImage publishViewImageInstance = nspireObjectImgTracker.get(keyStr);
		// Clearing the image before removal breaks the reference cycle; a key that was never put
		// throws NullPointerException here.
		publishViewImageInstance.setImage(null);
		System.gc();
		nspireObjectImgTracker.remove(keyStr);
		weakMap.remove(keyStr);
	}

	public Image getImage(String key) {
		Object objToReturn = weakMap.get(key);
		// Returns null both for a missing entry and for a collected one.
		if (!(objToReturn instanceof Image))
			objToReturn = null;
		return (Image)objToReturn;
	}

	public PublishViewImage getPublishViewImage(String key) {
		return nspireObjectImgTracker.get(key);
	}
	
	public void clear() {
		
		// Images are cleared before the maps are emptied, while the references can still be
		// reached.
		cleanUpPublishViewObj();
		nspireObjectImgTracker.clear();
		weakMap.clear();
		System.gc();
	}

	/**
	 *  To avoid many references between nspireObjecImgTracker and weakMap
	 */
	private void cleanUpPublishViewObj() {

		Iterator<?> iterator = nspireObjectImgTracker.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry pairs = (Map.Entry)iterator.next();
			((PublishViewImage)pairs.getValue()).setImage(null);
		}
	}
	
	private void reduceImgResolution(PublishViewImage publishViewImage) {
		//compress the image resolution lower   
		//@see: PublishViewImageOptimizator 
		
		PublishViewImageOptimizator.optimize(publishViewImage);
	}
}
