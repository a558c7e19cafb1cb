// Stand-in for the device's Health Connect service, which Robolectric lacks: a Robolectric shadow
// of the platform HealthConnectManager that the real Health Connect client calls on Android 14 and
// later. The device's records live in one store per process, filled by insertRecords as other
// apps would; step counts are summed for real, each record in the slice that holds its start, and
// reading them needs the app's read permission. The host side (the tests, the start) installs
// Health Connect on the device with install() and, playing the permission screen, grants with
// grant().
package healthconnect.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.health.connect.AggregateRecordsGroupedByPeriodResponse;
import android.health.connect.AggregateRecordsRequest;
import android.health.connect.AggregateResult;
import android.health.connect.HealthConnectException;
import android.health.connect.HealthConnectManager;
import android.health.connect.HealthPermissions;
import android.health.connect.InsertRecordsResponse;
import android.health.connect.LocalTimeRangeFilter;
import android.health.connect.aidl.IHealthConnectService;
import android.health.connect.datatypes.Record;
import android.health.connect.datatypes.StepsRecord;
import android.os.OutcomeReceiver;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowServiceManager;

import static org.robolectric.Shadows.shadowOf;

@Implements(value = HealthConnectManager.class, minSdk = 34)
public class ShadowHealthConnectManager {
  private static final List<StepsRecord> stepsRecords = new CopyOnWriteArrayList<>();

  /** Publishes the Health Connect system service, as on a device that has Health Connect. */
  public static void install() {
    ShadowServiceManager.addBinderService(
        Context.HEALTHCONNECT_SERVICE, IHealthConnectService.class, new IHealthConnectService.Default());
  }

  /** What the permission screen does when the user allows: the app now holds the permissions. */
  public static void grant(String... permissions) {
    Application application = RuntimeEnvironment.getApplication();
    shadowOf(application).grantPermissions(permissions);
    PackageInfo info =
        shadowOf(application.getPackageManager())
            .getInternalMutablePackageInfo(application.getPackageName());
    List<String> requested = Arrays.asList(info.requestedPermissions);
    for (String permission : permissions) {
      info.requestedPermissionsFlags[requested.indexOf(permission)] |=
          PackageInfo.REQUESTED_PERMISSION_GRANTED;
    }
  }

  @Resetter
  public static void reset() {
    stepsRecords.clear();
  }

  @Implementation
  protected void insertRecords(
      List<Record> records,
      Executor executor,
      OutcomeReceiver<InsertRecordsResponse, HealthConnectException> callback) {
    for (Record record : records) {
      stepsRecords.add((StepsRecord) record);
    }
    executor.execute(() -> callback.onResult(new InsertRecordsResponse(records)));
  }

  @Implementation
  protected <T> void aggregateGroupByPeriod(
      AggregateRecordsRequest<T> request,
      Period period,
      Executor executor,
      OutcomeReceiver<List<AggregateRecordsGroupedByPeriodResponse<T>>, HealthConnectException>
          callback) {
    if (RuntimeEnvironment.getApplication().checkSelfPermission(HealthPermissions.READ_STEPS)
        != PackageManager.PERMISSION_GRANTED) {
      executor.execute(
          () ->
              callback.onError(
                  new HealthConnectException(
                      HealthConnectException.ERROR_SECURITY, "READ_STEPS not granted")));
      return;
    }
    LocalTimeRangeFilter range = (LocalTimeRangeFilter) request.getTimeRangeFilter();
    List<AggregateRecordsGroupedByPeriodResponse<T>> slices = new ArrayList<>();
    for (LocalDateTime start = range.getStartTime();
        start.isBefore(range.getEndTime());
        start = start.plus(period)) {
      LocalDateTime end = start.plus(period).isBefore(range.getEndTime())
          ? start.plus(period)
          : range.getEndTime();
      long steps = 0;
      boolean found = false;
      for (StepsRecord record : stepsRecords) {
        LocalDateTime recordStart =
            LocalDateTime.ofInstant(record.getStartTime(), record.getStartZoneOffset());
        if (!recordStart.isBefore(start) && recordStart.isBefore(end)) {
          steps += record.getCount();
          found = true;
        }
      }
      // A slice without records has no total, as on the device.
      Map<Integer, AggregateResult<?>> totals = found
          ? Map.of(
              StepsRecord.STEPS_COUNT_TOTAL.getAggregationTypeIdentifier(),
              new AggregateResult<>(steps).setDataOrigins(List.of()))
          : Map.of();
      slices.add(new AggregateRecordsGroupedByPeriodResponse<>(start, end, totals));
    }
    executor.execute(() -> callback.onResult(slices));
  }
}
