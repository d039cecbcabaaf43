/*
 * Holds one medicine entry as unchanging values: name, dosage amount, unit, frequency and duration
 * positions, start date as a long with a separate time string, notes, and the child's id.
 * MedicamentosAdapter reads the name, dosage, unit position, date and time to fill a list row.
 */
package unit.projeto.appbaby.model;

/**
 * A row of the medicamentos table. tipoDosagem and frequencia are spinner positions, and a
 * duracao (the interval) of 0 means continuous use.
 */
public class Medicamento {

    private long id;
    private String medicamento;
    private double dosagem;
    /**
     * Index into the unidades_dosagem array that MedicamentosAdapter uses for the unit label.
     */
    private int tipoDosagem;
    private int frequencia;
    private int duracao;
    private long data;
    private String horario;
    private String observacoes;
    private long idCrianca;

    /**
     * For a new entry with no id. DataLayerTest builds one this way before
     * MedicineDao.insertMedicine.
     */
    public Medicamento(String medicamento, double dosagem, int tipoDosagem, int frequencia,
                       int duracao, long data, String horario, String observacoes,
                       long idCrianca) {
        this.medicamento = medicamento;
        this.dosagem = dosagem;
        this.tipoDosagem = tipoDosagem;
        this.frequencia = frequencia;
        this.duracao = duracao;
        this.data = data;
        this.horario = horario;
        this.observacoes = observacoes;
        this.idCrianca = idCrianca;
    }

    /**
     * Chains with observacoes set to null. Like the next constructor, it leaves idCrianca at 0.
     */
    public Medicamento(long id, String medicamento, double dosagem, int tipoDosagem,
                       int frequencia, int duracao, long data, String horario) {
        this(id, medicamento, dosagem, tipoDosagem, frequencia, duracao, data, horario, null);
    }

    /**
     * Runs the full constructor with idCrianca 0 and then sets id, so entries built this way carry
     * no child id.
     */
    public Medicamento(long id, String medicamento, double dosagem, int tipoDosagem,
                       int frequencia, int duracao, long data, String horario,
                       String observacoes) {
        this(medicamento, dosagem, tipoDosagem, frequencia, duracao, data, horario, observacoes, 0);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getMedicamento() {
        return medicamento;
    }

    public double getDosagem() {
        return dosagem;
    }

    public int getTipoDosagem() {
        return tipoDosagem;
    }

    public int getFrequencia() {
        return frequencia;
    }

    public int getDuracao() {
        return duracao;
    }

    public long getData() {
        return data;
    }

    public String getHorario() {
        return horario;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public long getIdCrianca() {
        return idCrianca;
    }
}
