package unit.projeto.appbaby.model;

/**
 * A row of the alimentacoes table. type is the type spinner's position (0 and 1 the breast sides,
 * 2 with a quantity, 3 with its own description), and quantityUnit the unit spinner's, -1 when
 * none applies. The form names type, description, quantity, quantityUnit, date, time and notes
 * tipo, outro, quantidade, unidade, hora, descricao and observacao.
 */
public class Alimentacao {

    private long id;
    private int type;
    private String description;
    private double quantity;
    private int quantityUnit;
    private long date;
    private String time;
    private String notes;
    private long childId;

    public Alimentacao(int type, String description, double quantity, int quantityUnit,
                       long date, String time, String notes, long childId) {
        this.type = type;
        this.description = description;
        this.quantity = quantity;
        this.quantityUnit = quantityUnit;
        this.date = date;
        this.time = time;
        this.notes = notes;
        this.childId = childId;
    }

    public Alimentacao(long id, int type, String description, double quantity, int quantityUnit,
                       long date, String time) {
        this(id, type, description, quantity, quantityUnit, date, time, null);
    }

    public Alimentacao(long id, int type, String description, double quantity, int quantityUnit,
                       long date, String time, String notes) {
        this(type, description, quantity, quantityUnit, date, time, notes, 0);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public double getQuantity() {
        return quantity;
    }

    public int getQuantityUnit() {
        return quantityUnit;
    }

    public long getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getNotes() {
        return notes;
    }

    public long getChildId() {
        return childId;
    }
}
