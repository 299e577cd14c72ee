/*
 * Lazily builds one AmazonS3Client per manager from the static keys in AWSHelper and caches it.
 * The endpoint property is read only on that first build, so changing it later does not affect a
 * client that already exists. When an endpoint is given, path-style access is turned on so the
 * bucket name goes into the request path instead of the host name.
 */
package com.torrador.quran.v3.service.AWS;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.torrador.quran.v3.service.helper.AWSHelper;

/**
 * Builds the one S3 client of the app from AWSHelper's credentials. The endpoint comes from the
 * "quran.s3.endpoint" setting (a system property); without it the SDK's own endpoint is used.
 */
public class AmazonClientManager {

	public static final String ENDPOINT_SETTING = "quran.s3.endpoint";

	private AmazonS3Client s3Client = null;

	public boolean hasCredentials() {
		// True only when both keys have at least one character; s3() builds a client without
		// checking this.
		return AWSHelper.awsAccessKey.length() > 0 && AWSHelper.awsSecretKey.length() > 0;
	}

	/**
	 * Synchronized so that two threads making the first call do not each build a client.
	 */
	public synchronized AmazonS3Client s3() {
		if (s3Client == null) {
			s3Client = new AmazonS3Client(new BasicAWSCredentials(AWSHelper.awsAccessKey, AWSHelper.awsSecretKey));
			String endpoint = System.getProperty(ENDPOINT_SETTING);
			if (endpoint != null && endpoint.length() > 0) {
				s3Client.setEndpoint(endpoint);
				s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
			}
		}
		return s3Client;
	}
}
