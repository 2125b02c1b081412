package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresTest {

    @Before
    public void emptyDatabase() {
        Realm.init(RuntimeEnvironment.getApplication());
        RealmConfiguration configuration = new RealmConfiguration.Builder().build();
        Realm.deleteRealm(configuration);
        Realm.setDefaultConfiguration(configuration);
    }

    /** Cities saved again replace the stored ones; a parking shared by two layers is stored once. */
    @Test
    public void savingCitiesTwiceKeepsOneCityAndOneParkingPerId() {
        List<City2> cities = Arrays.asList(city(1, "P1", "P2"), city(2, "P2"));
        ItemStore.getInstance().save(cities);
        ItemStore.getInstance().save(cities);

        assertEquals(2, ItemStore.load().size());
        assertEquals("Nice", ItemStore.findById(1).name);
        assertEquals(Arrays.asList("P1", "P2"), ids(VehicleStore.loadAll()));
        assertTrue(VehicleStore.exists("car-P2"));
        assertFalse(VehicleStore.exists("car-P3"));
    }

    /** Marking all read keeps them read; a message stored later is the only unread one. */
    @Test
    public void messagesMarkedReadStayRead() {
        storeMessage("first");
        storeMessage("second");
        assertTrue(NotificationStore.hasUnread());

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new NotificationStore$1(NotificationStore.getInstance()));
        realm.close();
        assertFalse(NotificationStore.hasUnread());

        storeMessage("third");
        List<Message2> messages = NotificationStore.getUnreadList();
        assertEquals(3, messages.size());
        assertTrue(messages.get(0).read && messages.get(1).read);
        assertFalse(messages.get(2).read);
    }

    private static void storeMessage(String title) {
        // as AppMessagingService stores a received message
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(new VlgMessage(new Message2(title, "text", 1L)));
        realm.commitTransaction();
        realm.close();
    }

    private static City2 city(int id, String... parkingIds) {
        City2 city = new City2();
        city.id = id;
        city.name = id == 1 ? "Nice" : "Lyon";
        Layer3 layer = new Layer3();
        layer.id = "L" + id;
        layer.content = new ArrayList<>();
        for (String parkingId : parkingIds) {
            Parking parking = new Parking();
            parking.id = parkingId;
            parking.vehicleIds = Arrays.asList("car-" + parkingId);
            layer.content.add(parking);
        }
        city.layers = Arrays.asList(layer);
        return city;
    }

    private static List<String> ids(List<Parking> parkings) {
        List<String> ids = new ArrayList<>();
        for (Parking parking : parkings) {
            ids.add(parking.id);
        }
        return ids;
    }
}
