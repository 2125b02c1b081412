/*
 * Replays a track file as a stream of Location updates. When setRequest gets a non-null request,
 * onStart launches a ReplayThread if file is set. The thread parses the file, turns each trkpt
 * element into a Location and posts it to the main looper, where setLocation stores it and tells
 * the listener. onStop flags the thread as cancelled and interrupts it, and the posted updates
 * check that flag before delivering.
 */
package app.model;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class GpxLocationProvider extends LocationProvider {
    /**
     * Must be set before onStart runs; with no file, starting does nothing.
     */
    File file;
    protected ReplayThread replayThread;
    private Location location;

    public GpxLocationProvider(Context context, LocationListener2 listener) {
        super(context, listener);
    }

    @Override
    public final Location getLocation() {
        return location;
    }

    @Override
    protected final void onStart() {
        if (file != null) {
            replayThread = new ReplayThread();
            replayThread.start();
        }
    }

    @Override
    protected final void onStop() {
        if (replayThread != null) {
            replayThread.cancelled = true;
            replayThread.interrupt();
        }
    }

    /**
     * When reached from ReplayThread, this runs on the main looper thread.
     */
    public final void setLocation(Location location) {
        this.location = location;
        if (listener != null) {
            listener.onLocationChanged(this, location);
        }
    }

    public final class ReplayThread extends Thread {
        boolean cancelled;
        private Location lastLocation;

        protected ReplayThread() {
            super();
        }

        @Override
        public final void run() {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // track files need no DTD; refusing it keeps external entities from being loaded
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the parser does not support this feature
            }
            XPathFactory xPathFactory = XPathFactory.newInstance();
            XPath xPath = xPathFactory.newXPath();

            // Both lists stay null if parsing or compiling an expression fails; with no points,
            // the thread ends without posting.
            NodeList points = null;
            NodeList speeds = null;
            try {
                Document document = docBuilderFactory.newDocumentBuilder().parse(file);
                points = (NodeList) xPath.compile("//trkpt").evaluate(document, XPathConstants.NODESET);
                speeds = (NodeList) xPath.compile("//speed").evaluate(document, XPathConstants.NODESET);
            } catch (ParserConfigurationException e) {
            } catch (SAXException e) {
            } catch (IOException e) {
            } catch (XPathExpressionException e) {
            }

            if (points != null) {
                for (int i = 0; i < points.getLength(); i++) {
                    Node node = points.item(i);

                    String latitude = node.getAttributes().getNamedItem("lat").getNodeValue();
                    String longitude = node.getAttributes().getNamedItem("lon").getNodeValue();

                    final Location location = new Location("mock");
                    location.setLatitude(Double.parseDouble(latitude));
                    location.setLongitude(Double.parseDouble(longitude));
                    // Each point is stamped with the time it is read, not with a time from the
                    // file.
                    location.setTime(System.currentTimeMillis());
                    // Speeds are matched to points by position in document order. item returns
                    // null past the list's end, so points without a matching speed keep the
                    // default speed.
                    Node speed = speeds.item(i);
                    if (speed != null && speed.getFirstChild() != null) {
                        location.setSpeed(Float.parseFloat(speed.getFirstChild().getNodeValue()));
                    }
                    if (lastLocation != null) {
                        // The bearing points from the previous replayed point to this one; the
                        // first point gets none.
                        location.setBearing(lastLocation.bearingTo(location));
                    }
                    lastLocation = location;

                    Handler mainHandler = new Handler(context.getMainLooper());
                    // location is final so the runnable can capture it. cancelled is checked at
                    // delivery time, so updates still queued when onStop runs are dropped.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                setLocation(location);
                            }
                        }
                    });

                    if (request != null) {
                        try {
                            // Points are spaced by the request's fastestInterval in milliseconds;
                            // with no request they are posted back to back.
                            Thread.sleep(request.fastestInterval);
                        } catch (InterruptedException e) {
                            // Only the posted updates read cancelled, so the loop goes on through
                            // the remaining points, and none of them is delivered.
                            cancelled = true;
                        }
                    }
                }
            }
        }
    }
}
