/*
 * Fetches one object's content stream through a lazily created AmazonClientManager held in a
 * public static field; setting that field to null makes the next call build a new manager and
 * client. The caller must close the returned stream.
 */
package com.torrador.quran.v3.service.AWS;

import com.amazonaws.AmazonClientException;

import java.io.InputStream;

/**
 * Reads objects of the sound bucket through the shared client manager.
 */
public class S3Edited {

	public static AmazonClientManager clientManager = null;

	/**
	 * The object's content, or null when it can't be had (no connection, no such object).
	 */
	public static InputStream getDataForObject(String bucketName, String objectName) {
		try {
			if (clientManager == null) {
				clientManager = new AmazonClientManager();
			}
			return clientManager.s3().getObject(bucketName, objectName).getObjectContent();
		} catch (AmazonClientException e) {
			e.printStackTrace();
			return null;
		}
	}
}
