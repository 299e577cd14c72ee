package com.torrador.quran.v3.service.helper;

/**
 * Static constants only; nothing here builds a client or connects.
 */
public class AWSHelper {


    /** Name of the S3 bucket. */
    public static final String BUCKET_NAME = "Arabia-IT_Sound";

    /** Amazon Web Services credentials. */
    public static final String awsAccessKey = "YOUR_AWS_ACCESS_KEY";
    public static final String awsSecretKey = "YOUR_AWS_SECRET_KEY";


}
