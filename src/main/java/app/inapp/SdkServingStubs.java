/*
 * Gives a gRPC client for one unary call that fetches eligible campaigns with protobuf-lite
 * messages. newStub wraps a channel in a blocking stub; each stub call gets the shared method
 * descriptor, which is built once on first use under a class lock and then reused by all threads.
 * Stubs are rebuilt through build when call options change, keeping the same channel.
 */
package app.inapp;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

public final class SdkServingStubs {
    /**
     * Volatile so a thread that sees a non-null value also sees a fully built descriptor.
     */
    public static volatile MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse> fetchEligibleCampaignsMethod;

    public static SdkServingStub newStub(Channel channel) {
        // The factory lets gRPC create the stub with default call options.
        return AbstractBlockingStub.newStub(new AbstractStub.StubFactory<SdkServingStub>() {
            @Override
            public SdkServingStub newStub(Channel channel, CallOptions callOptions) {
                return new SdkServingStub(channel, callOptions);
            }
        }, channel);
    }

    // Built once on first use, guarded by double-checked locking.
    public static MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse> getFetchEligibleCampaignsMethod() {
        // Read into a local so the common path does a single volatile read.
        MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse> getFetchEligibleCampaignsMethod = fetchEligibleCampaignsMethod;
        if (getFetchEligibleCampaignsMethod == null) {
            synchronized (SdkServingStubs.class) {
                // Checked again under the lock because another thread may have built the
                // descriptor while this one waited.
                getFetchEligibleCampaignsMethod = fetchEligibleCampaignsMethod;
                if (getFetchEligibleCampaignsMethod == null) {
                    // Unary call named from the service and method strings, sampled for local
                    // tracing, with marshallers made from each message's default instance.
                    MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse> method = MethodDescriptor.<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing", "FetchEligibleCampaigns")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoLiteUtils.marshaller(FetchEligibleCampaignsRequest.getDefaultInstance())).setResponseMarshaller(ProtoLiteUtils.marshaller(FetchEligibleCampaignsResponse.getDefaultInstance())).build();
                    getFetchEligibleCampaignsMethod = method;
                    // Published only after the descriptor is complete, so readers outside the lock
                    // never see a partly built one.
                    fetchEligibleCampaignsMethod = method;
                }
            }
        }
        return getFetchEligibleCampaignsMethod;
    }

    public final static class SdkServingStub extends AbstractBlockingStub<SdkServingStub> {
        public SdkServingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        public SdkServingStub build(Channel channel, CallOptions callOptions) {
            return new SdkServingStub(channel, callOptions);
        }

        public FetchEligibleCampaignsResponse fetchEligibleCampaigns(FetchEligibleCampaignsRequest request) {
            // Blocks the calling thread until the response arrives; a failed call surfaces as a
            // StatusRuntimeException.
            return ClientCalls.blockingUnaryCall(getChannel(), SdkServingStubs.getFetchEligibleCampaignsMethod(), getCallOptions(), request);
        }
    }
}
