package app.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import app.inapp.FetchEligibleCampaignsRequest;
import app.inapp.FetchEligibleCampaignsResponse;
import app.inapp.SdkServingStubs;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestFactoryTest {

  @Test
  public void fetchesCampaignsWithBuiltHeaders() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A known signing certificate gives the x-android-cert header a fixed digest to compare
    // against.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
        .signatures = new Signature[] {new Signature("0102")};
    FirebaseApp app = FirebaseApp.initializeApp(context,
        new FirebaseOptions.Builder().setApiKey("key-1").build());
    AtomicReference<Metadata> received = new AtomicReference<>();
    MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse> method =
        SdkServingStubs.getFetchEligibleCampaignsMethod();
    // Server and channel meet by the in-process name "iam". The handler records the request
    // headers and replies at once with a default response and OK status.
    Server server = InProcessServerBuilder.forName("iam").directExecutor().addService(
        ServerServiceDefinition.builder(method.getServiceName()).addMethod(method, (call, headers) -> {
          received.set(headers);
          call.sendHeaders(new Metadata());
          call.sendMessage(FetchEligibleCampaignsResponse.getDefaultInstance());
          call.close(Status.OK, new Metadata());
          // The listener is empty because the reply is already sent, so the request message is not
          // needed.
          return new ServerCall.Listener<FetchEligibleCampaignsRequest>() {};
        }).build()).build().start();
    ManagedChannel channel = InProcessChannelBuilder.forName("iam").directExecutor().build();
    try {
      ApiRequestFactory factory = new ApiRequestFactory(app);
      assertNotNull(factory.createStub(channel, factory.buildHeaders())
          .fetchEligibleCampaigns(FetchEligibleCampaignsRequest.getDefaultInstance()));
    } finally {
      // Shutting down in finally keeps a failed call from leaving the named server registered for
      // later tests.
      channel.shutdownNow();
      server.shutdownNow();
    }
    String headers = received.get().toString();
    // The three headers must sit next to each other, in this order, in Metadata's string form.
    assertTrue(headers, headers.contains("x-goog-api-key=key-1,x-android-package=ch.weltwoche.app,"
        + "x-android-cert=0CA623E2855F2C75C842AD302FE820E41B4D197D")); // SHA-1 of 01 02
  }
}
