/*
 * Runs one background print queue, fed through the static print method. The first call creates the
 * instance and its single thread, which queues that request and then loops on workQueue. Later
 * calls add one entry per copy to waitQueue under its lock. Each pass prints the waiting entries
 * through lp, 65 seconds apart, and pauses at every multiple of 18 prints until resumePrint.
 */
package workers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrintWorker implements Runnable {

    private static Thread queueWorker = null;
    private final List<File> waitQueue = new ArrayList<>();
    private final List<File> workQueue = new ArrayList<>();
    private final File printcountfile = new File("src/main/resources/config/printcount");
    private static PrintWorker instance;
    private File imagetransfer = null;
    private int copiestransfer = 0;
    /**
     * The initializer runs while printcount is still 0, so counting starts at 0 and the very first
     * image already pauses.
     */
    private int printcount = getPrintcount();

    private PrintWorker(int copies, File image) {
        super();
        imagetransfer = image;
        copiestransfer = copies;
        // The transfer fields are set before the thread starts, so run sees them.
        if (queueWorker == null) {
            queueWorker = new Thread(this);
            queueWorker.setName("SOMPrintQueue");
            queueWorker.start();
        }
    }

    public static void print(int copies, File image) {
        if (instance == null) {
            instance = new PrintWorker(copies, image);
        } else {
            instance.addPrint(copies, image);
        }
    }

    /**
     * Needs an earlier print call, since queueWorker is null until then. notify wakes a thread
     * paused in workQueue and does nothing if none is waiting.
     */
    public static void resumePrint() {
        synchronized (queueWorker) {
            System.out.println("resume print thread");
            queueWorker.notify();
        }
    }

    public Thread getQueueWorker() {
        return queueWorker;
    }

    private void addPrint(int copies, File image) {
        // Fügt jede Kopie zur queue hinzu
        synchronized (waitQueue) {
            for (int i = 0; i < copies; i++) {
                waitQueue.add(image);
            }
        }
    }

    private void workQueue() {
        if (printcountfile.exists()) {
            printcount = getPrintcount();
        }
        // Verschiebe alles von der Warteschlange in die Arbeitsschlange
        synchronized (waitQueue) {
            if (waitQueue.size() != 0) {
                for (File image : waitQueue) {
                    workQueue.add(image);
                }
                // Cleared under the same lock, so each entry from addPrint is either moved now or
                // left for the next pass.
                waitQueue.removeAll(waitQueue);
            }
        }
        // Nachdem alles verschoben wurde, beginne Arbeit
        if (workQueue.size() != 0) {
            for (File image : workQueue) {
                // Any multiple of 36 is also one of 18, so both branches pause alike. For example,
                // at printcount 18 the thread waits, and after resumePrint the next lp raises the
                // count to 19, so printing runs on until 36.
                if (printcount % 36 == 0) {
                    try {
                        synchronized (queueWorker) {
                            System.out.println("pause print thread");
                            // wait releases the monitor until resumePrint notifies; an interrupt
                            // is printed and printing goes on.
                            queueWorker.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (printcount % 18 == 0) {
                    try {
                        synchronized (queueWorker) {
                            System.out.println("pause print thread");
                            queueWorker.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                sendToPrinter(image);
                System.out.println("Drucke " + printcount);
                try {
                    System.out.println("Going to Sleep");
                    Thread.sleep(65000);
                    System.out.println("Waking Up");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Alles erledigt, fange nochmal von vorne an
            workQueue.removeAll(workQueue);
            return;
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sendToPrinter(File image) {
        String command = "lp " + image.toString();
        System.out.println(command);
        try {
            // The path is one argument, spaces and all.
            Process child = Runtime.getRuntime().exec(new String[] { "lp", image.toString() });
            System.out.println(child.getErrorStream().toString());
            // The count rises once lp has started, without waiting for it to finish; if exec
            // throws, the count is unchanged.
            addPrintcount();
        } catch (IOException e) {
            System.out.println("Print Failed");
            e.printStackTrace();
        }
    }

    private void addPrintcount() {
        printcount++;
    }

    private int getPrintcount() {
        if (printcount == 0 && !printcountfile.exists()) {
            printcount = 0;
        }
        return printcount;
    }

    @Override
    public void run() {
        addPrint(copiestransfer, imagetransfer);
        // Each pass returns, so the thread's stack stays flat however long it runs.
        while (true) {
            workQueue();
        }
    }
}
