/*
 * Takes the device table through its whole life in a single test, since each step depends on the
 * one before. The steps are create (a second create answers false), an ACTIVE status, registering
 * a device by MAC address with default preferences, reading it back, changing its bucket id,
 * deleting it, and dropping the table (a second drop answers false).
 */
package com.valrotra.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazonaws.LocalCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device table: create, describe, register, scan, update, delete, drop. */
@RunWith(RobolectricTestRunner.class)
public class DynamoDBManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deviceTableOperations() throws Exception {
        System.setProperty(LocalCloud.PROPERTY, tmp.newFolder().getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmazonClientManager clientManager = new AmazonClientManager(activity);
        // The DynamoDBManager calls here that take no client manager rely on this static, so it is
        // set before any of them.
        UpdateMediaManager.clientManager = clientManager;
        String table = DynamoDBManager.MAC_ADDRESS_BUCKET_TABLE;

        // An empty status string is how a missing table is reported, before creation and again
        // after cleanUp.
        assertEquals("", DynamoDBManager.getTableStatus(table));
        assertTrue(DynamoDBManager.createMacAddressBucketTable());
        assertFalse("already exists", DynamoDBManager.createMacAddressBucketTable());
        assertEquals(DynamoDBTableStatus.ACTIVE, DynamoDBManager.getTableStatus(table));

        assertNull(DynamoDBManager.getDevicePreferences("aa:bb", clientManager));
        assertTrue(DynamoDBManager.registerDeviceWithDefaultPreferences("id-1", clientManager, "aa:bb"));
        // The only registered device, so it is the first entry of the scan.
        DynamoDBManager.DevicePreferences device = DynamoDBManager.getUserList().get(0);
        assertEquals("aa:bb", device.getMacAddress());
        assertEquals(DynamoDBManager.DevicePreferences.Bundles.None, device.getBundles());
        assertEquals("id-1", device.getIdentityId());

        device.setBucketId("other.bucket");
        // The update must be stored, since a fresh lookup by MAC address returns the new bucket
        // id.
        DynamoDBManager.updateUserPreference(device);
        assertEquals("other.bucket", DynamoDBManager.getDevicePreferences("aa:bb", clientManager).getBucketId());
        DynamoDBManager.deleteUser(device);
        assertEquals(0, DynamoDBManager.getUserList().size());

        assertTrue(DynamoDBManager.cleanUp(table));
        assertEquals("", DynamoDBManager.getTableStatus(table));
        assertFalse("no table to drop", DynamoDBManager.cleanUp(table));
    }
}
