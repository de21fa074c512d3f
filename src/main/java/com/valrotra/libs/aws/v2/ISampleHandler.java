/*
 * Contract for loading and listing samples, looking up one sample, and dropping loaded data.
 */
package com.valrotra.libs.aws.v2;

import com.valrotra.libs.aws.AWSSampleHandler;

import java.util.List;

public interface ISampleHandler {
    void loadSamples();

    IUriSample getSampleById(String sampleId, int sortId);

    List<AWSSampleHandler.AWSUriSample> getSamples();

    void release();
}
