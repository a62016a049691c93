// Stand-in for the app's backend server (stubs/): a refused request, answered as {"reCode", "codeTxt"}.
package backend;

public class Refuse extends Exception {
    public final String reCode;

    public Refuse(String codeTxt) {
        this("202", codeTxt);
    }

    public Refuse(String reCode, String codeTxt) {
        super(codeTxt);
        this.reCode = reCode;
    }
}
